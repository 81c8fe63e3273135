/*
 * Interface implemented by l and its nested a_2; it declares nothing beyond o.
 */
package com.google.firebase.remoteconfig.o;

import b.a.e.o;

public interface m extends o {
}
