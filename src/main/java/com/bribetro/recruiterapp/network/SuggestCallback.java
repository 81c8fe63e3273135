/*
 * Results of SuggestHelper lookups: suggestion lists, concept lists, and a separate failure signal
 * for each.
 */
package com.bribetro.recruiterapp.network;

import java.util.ArrayList;

public interface SuggestCallback {
    public void onSuggestionsLoaded(ArrayList<String> suggestions);
    public void onConceptsLoaded(ArrayList<String> concepts);
    public void onSuggestFailure();
    public void onFailure();
}
