// Stand-in for the item animation effect type of the "Greget" list helper the app bundled (the
// JazzyListView helper, renamed; not served). The stand-in animates nothing.
package cyn.cynthia.animated;

/** An effect for list items scrolling into view. */
public interface GregetEffect {
}
