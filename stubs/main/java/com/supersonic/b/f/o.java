// Part of the Supersonic mediation SDK stand-in: what an adapter reports of its rewarded video.
package com.supersonic.b.f;

import com.supersonic.b.b_2;
import com.supersonic.b.e.i;

public interface o {
    void a(boolean available, b_2 adapter);   // availability changed

    void a(i placement, b_2 adapter);   // rewarded

    void c(b_2 adapter);   // opened

    void d(b_2 adapter);   // closed
}
