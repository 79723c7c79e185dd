package n4e.core.screen;

/**
 * A screen that shows data; the tables of a dialog are given the site they belong to.
 */
public interface DataSite {
}
