/*
 * Declares an empty public class with no members or behaviour.
 */
package obbefen.com.textmagicmessenger;

public class DataBindingTriggerClass { }
