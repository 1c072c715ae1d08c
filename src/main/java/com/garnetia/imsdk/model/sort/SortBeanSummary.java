package com.garnetia.imsdk.model.sort;

/**
 * A bean that can be listed and searched by its shown name.
 */
public interface SortBeanSummary {
    void setShowName(String showName);

    String getShowName();

    /**
     * Whether the bean wrapped by baseSortModel matches the filter text.
     */
    boolean doFilter(BaseSortModel<? extends SortBeanSummary> baseSortModel, String filterStr);
}
