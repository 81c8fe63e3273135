/*
 * Contract for chat list items: a long key plus value equality.
 */
package com.dratetra.naukri.chat.message;

public interface ChatKey {
    long key();

    @Override
    boolean equals(Object obj);
}
