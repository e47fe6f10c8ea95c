/*
 * Holds the list of Company objects inside a company list response.
 */
package ai.znz.core.bean;

import java.util.List;

public class CompanyListResults {
    public List<Company> list;
}
