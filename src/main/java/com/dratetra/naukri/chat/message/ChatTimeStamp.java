/*
 * A ChatKey for a date label, keyed and compared by its date string alone.
 */
package com.dratetra.naukri.chat.message;

public class ChatTimeStamp implements ChatKey {

    public String dateString;


    public ChatTimeStamp(String dateString) {
        this.dateString = dateString;
    }

    @Override
    public long key() {
        // The string hash is widened to long, so equal strings give equal keys; a null dateString
        // throws here and in equals and hashCode, while toString prints null.
        return dateString.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ChatTimeStamp.class != o.getClass()) return false;
        ChatTimeStamp that = (ChatTimeStamp) o;
        return dateString.equals(that.dateString);
    }

    @Override
    public int hashCode() {
        int result = dateString.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "{" +
                "\"_class\":\"ChatTimeStamp\", " +
                "\"dateString\":" + (dateString == null ? "null" : "\"" + dateString + "\"") +
                "}";
    }
}
