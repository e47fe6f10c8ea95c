/*
 * City filter option; it adds nothing to FilterItem's fields or row mapping.
 */
package ai.znz.core.bean;

public class City extends FilterItem {

}
