/*
 * A List type over enum constants that also extends ce.a_2.
 */
package enumlist;

import java.util.List;

public interface EnumEntries extends List, ce.a_2 {
}
