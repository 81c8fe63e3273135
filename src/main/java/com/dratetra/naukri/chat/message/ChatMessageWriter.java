/*
 * Declares save, clear and flush operations over a list of ChatKey values.
 */
package com.dratetra.naukri.chat.message;

import java.util.List;

public interface ChatMessageWriter {
    void save(List<ChatKey> messages);

    void clear();

    void flush();

}
