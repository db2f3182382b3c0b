package TalriTra;

/**
 * Type codes beyond java.sql.Types.
 */
public final class SqlTypes {

	private SqlTypes() {
	}

	public enum Kind {
		/** A set of values, such as an IN list. */
		SET(5001);

		private final int code;

		Kind(int code) {
			this.code = code;
		}

		public int code() {
			return code;
		}
	}
}
