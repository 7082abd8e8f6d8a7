/*
 * Three outcome values that code can report for a database transaction.
 */
package obbefen.com.textmagicmessenger.db;

public enum DbTransactionState {
    UPDATED, ERROR, DATA_EQUAL
}
