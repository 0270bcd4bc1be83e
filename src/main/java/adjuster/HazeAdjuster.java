/*
 * Adds nothing to FilterAdjuster; it behaves exactly like its parent.
 */
package adjuster;

import effect.FilterAdjuster;

public class HazeAdjuster extends FilterAdjuster {
}
