/*
 * Callbacks run when a statement's execution context opens and closes.
 */
package TalriTra;

public interface StatementListener {
	public void onOpen(ExecutionContext context) throws SchemaException;
	
	public void onClose(ExecutionContext context) throws SchemaException;
}
