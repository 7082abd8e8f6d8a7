/*
 * Single-method callback that receives the typed result of a database operation.
 */
package obbefen.com.textmagicmessenger.db;

public interface DbCallback<Type> {
    void onResult(Type transactionResult);
}
