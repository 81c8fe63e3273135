package com.bribetro.recruiterapp.search.view;

/**
 * Marker interface.
 */
public interface SearchSection {}
