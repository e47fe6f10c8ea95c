/*
 * One filter option from the config search filters, holding an id and a title.
 */
package ai.znz.core.bean;

public class FilterBean {

    public String id;
    public String title;
}
