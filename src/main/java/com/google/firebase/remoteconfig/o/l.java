/*
 * Holds a message with three optional fields, an int Y, a long Z and a String a0, whose presence
 * is kept in bits 1, 2 and 4 of X and tested by k, i and j in that order. Every operation goes
 * through the dispatch method a, keyed by the b.a.e.i_2.j constants, and shares the static
 * instance b0 and a lazily built parser c0.
 */
package com.google.firebase.remoteconfig.o;

import b.a.e.q;

import java.io.IOException;

public final class l extends b.a.e.i_2<l, l.a_2> implements m {
    private static final l b0 = new l();
    /**
     * volatile so the double-checked creation in GET_PARSER publishes the parser safely to other
     * threads.
     */
    private static volatile q<l> c0;
    private int Y;
    private long Z;
    private int X;
    private String a0 = "";

    private l() {
    }

    public static final class a_2 extends b.a.e.i_2.b_2<l, a_2> implements m {
        private a_2() {
            super(l.b0);
        }
    }

    @Override
    protected final Object a(b.a.e.i_2.j method, Object arg0, Object arg1) {
        boolean done = false;
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new l();
            case IS_INITIALIZED:
                return b0;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new a_2();
            // Field-by-field merge through the visitor, which receives each side's presence flag
            // and value; only for the visitor b.a.e.i_2.i_3.a are the other's presence bits also
            // ORed into X.
            case VISIT:
                b.a.e.i_2.k visitor = (b.a.e.i_2.k) arg0;
                l other = (l) arg1;
                this.Y = visitor.a(k(), this.Y, other.k(), other.Y);
                this.Z = visitor.a(i(), this.Z, other.i(), other.Z);
                this.a0 = visitor.a(j(), this.a0, other.j(), other.a0);
                if (visitor == b.a.e.i_2.i_3.a) {
                    this.X |= other.X;
                }
                return this;
            case MERGE_FROM_STREAM:
                b.a.e.e_2 input = (b.a.e.e_2) arg0;
                b.a.e.g_2 extensionRegistry = (b.a.e.g_2) arg1;
                // Reads tags until tag 0, or until a(tag, input) returns false for any other tag:
                // tag 8 sets bit 1 and Y, tag 17 sets bit 2 and Z, tag 26 sets bit 4 and a0; a
                // repeated tag overwrites the earlier value.
                while (!done) {
                    try {
                        int tag = input.q();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            this.X |= 1;
                            this.Y = input.g();
                        } else if (tag == 17) {
                            this.X |= 2;
                            this.Z = input.f();
                        } else if (tag == 26) {
                            String value = input.o();
                            this.X |= 4;
                            this.a0 = value;
                        } else if (!a(tag, input)) {
                            done = true;
                        }
                    } catch (b.a.e.k e) {
                        e.a(this);
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        b.a.e.k invalidProtocolBufferException = new b.a.e.k(e2.getMessage());
                        invalidProtocolBufferException.a(this);
                        throw new RuntimeException(invalidProtocolBufferException);
                    } catch (Throwable th) {
                        throw th;
                    }
                }
                break;
            // GET_DEFAULT_INSTANCE and a finished stream merge both fall through to return b0.
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                if (c0 == null) {
                    synchronized (l.class) {
                        if (c0 == null) {
                            c0 = new b.a.e.i_2.c_2<>(b0);
                        }
                    }
                }
                return c0;
            default:
                throw new UnsupportedOperationException();
        }
        return b0;
    }

    static {
        b0.f();
    }

    public static q<l> m() {
        return b0.d();
    }

    public boolean i() {
        return (this.X & 2) == 2;
    }

    public boolean j() {
        return (this.X & 4) == 4;
    }

    public boolean k() {
        return (this.X & 1) == 1;
    }
}
