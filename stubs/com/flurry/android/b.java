/* Stand-in for the analytics service's session listener: a() runs when a session starts. */
package com.flurry.android;

public interface b {
    void a();
}
