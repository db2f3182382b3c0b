/*
 * Creates a table through the provider from the command's table and columns; validation fails when
 * capability checks are enforced and the provider lacks capability 1.
 */
package TalriTra;

class CreateTableCommand extends TableCommandBase
{
	@Override
	protected ExecutionResult executeCommand() throws Exception
	{
		return getProvider().createTable(new TableDefinition(table, columns, null, null), parameters, options);
	}

	@Override
	protected void validate() throws Exception
	{
		super.validate();
		// Ensure the provider supports the operation
		if (enforceCapabilities && !capabilities.supports(1))
		{
			throw ErrorFactory.create("CreateTableStatement", "The provider does not allow the \"{0}\" operation.", new Object[] { "CREATE" });
		}

	}

}
