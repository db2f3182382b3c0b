package TalriTra;

/**
 * Whether a privilege is granted (the Y/N of a grant table column).
 */
public enum GrantState {
  YES,
  NO
}
