/*
 * Holds the list of auto-complete suggestion strings from a response.
 */
package ai.znz.core.bean;

import java.util.List;

public class AutoCompleteResults  {
    public List<String> list;
}
