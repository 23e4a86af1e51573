// Part of the Supersonic mediation SDK stand-in: what an adapter reports of its interstitial.
package com.supersonic.b.f;

import com.supersonic.b.b_2;

public interface h {
    void a(com.supersonic.b.d.h error, b_2 adapter);   // init failed

    void b(com.supersonic.b.d.h error, b_2 adapter);   // load failed

    void c(b_2 adapter);   // init succeeded

    void d(b_2 adapter);   // ready

    void e(b_2 adapter);   // opened

    void f(b_2 adapter);   // closed

    void g(b_2 adapter);   // shown

    void h(b_2 adapter);   // clicked
}
