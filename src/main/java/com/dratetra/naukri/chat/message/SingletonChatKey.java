/*
 * A single shared ChatKey whose key is always 123 and which equals any SingletonChatKey.
 */
package com.dratetra.naukri.chat.message;

public class SingletonChatKey implements ChatKey {
    private static SingletonChatKey instance;

    private SingletonChatKey() {
        // private constructor to prevent external instantiation
    }

    public static SingletonChatKey getInstance() {
        // The second check inside the lock stops a thread that waited on the lock from creating
        // another instance.
        if (instance == null) {
            synchronized (SingletonChatKey.class) {
                if (instance == null) {
                    instance = new SingletonChatKey();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SingletonChatKey;
    }

    @Override
    public long key() {
        return 123L;
    }
}
