/*
 * Paging info of a list response: item count, current page and total pages.
 */
package ai.znz.core.bean;

public class PageInfo {

    public int count;
    public int page;
    public int total_page;

}
