/* Stand-in for futuremind recycler-fast-scroll (not served by any registry): implemented by adapters. */
package com.futuremind.recyclerviewfastscroll;

public interface SectionTitleProvider {

    String getSectionTitle(int position);
}
