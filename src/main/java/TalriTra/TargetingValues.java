/*
 * Validates ads targeting facet values and report pivots against fixed lists of accepted strings.
 * Each public check reduces its case to one boolean and hands it to check, which throws a
 * SchemaException built by ErrorFactory naming the facet and listing the allowed values.
 * checkPivot also accepts the member demographic pivots, but only when analyticsFinder is true.
 */
package TalriTra;

import java.util.Arrays;
import java.util.List;

/**
 * The values the LinkedIn ads API accepts for targeting facets and pivots.
 */
public final class TargetingValues {
	/**
	 * Ranges match as exact strings with their parentheses, so "(18, 24)" or "18-24" fail; the
	 * last upper bound is Integer.MAX_VALUE, which leaves the top range open.
	 */
	private static final List<String> AGE_RANGES = Arrays.asList("(18,24)", "(25,34)", "(35,54)", "(55,2147483647)");
	private static final List<String> GENDERS = Arrays.asList("MALE", "FEMALE");
	private static final List<String> STAFF_COUNT_RANGES = Arrays.asList("(1,1)", "(2,10)", "(11,50)", "(51,200)",
			"(201,500)", "(501,1000)", "(1001,5000)", "(5001,10000)", "(10001,2147483647)");
	private static final List<String> PIVOTS = Arrays.asList("COMPANY", "ACCOUNT", "SHARE", "CAMPAIGN", "CREATIVE",
			"CAMPAIGN_GROUP", "CONVERSION", "CONVERSATION_NODE", "CONVERSATION_NODE_OPTION_INDEX", "SERVING_LOCATION",
			"CARD_INDEX", "PLACEMENT_NAME", "IMPRESSION_DEVICE_TYPE");
	/** Member demographic pivots, which only the analytics finder accepts. */
	private static final List<String> MEMBER_PIVOTS = Arrays.asList("MEMBER_COMPANY_SIZE", "MEMBER_INDUSTRY",
			"MEMBER_SENIORITY", "MEMBER_JOB_TITLE", "MEMBER_JOB_FUNCTION", "MEMBER_COUNTRY_V2", "MEMBER_REGION_V2",
			"MEMBER_COMPANY");

	private TargetingValues() {
	}

	public static void checkAgeRange(String value) throws SchemaException {
		check(AGE_RANGES.contains(value), "AgeRange", value, AGE_RANGES);
	}

	/**
	 * List.contains compares exactly, so "male" fails and a null value is never found.
	 */
	public static void checkGender(String value) throws SchemaException {
		check(GENDERS.contains(value), "Gender", value, GENDERS);
	}

	public static void checkStaffCountRange(String value) throws SchemaException {
		check(STAFF_COUNT_RANGES.contains(value), "StaffCountRange", value, STAFF_COUNT_RANGES);
	}

	public static void checkPivot(String value, boolean analyticsFinder) throws SchemaException {
		String pivot = StringUtils.formatValue(value);
		// The lookup uses the formatted pivot, while the message quotes the value as it was passed
		// in.
		check(PIVOTS.contains(pivot) || (analyticsFinder && MEMBER_PIVOTS.contains(pivot)), "Pivot", value, PIVOTS);
	}

	/**
	 * Does nothing when valid; otherwise, for Gender and "X", the message ends "Valid values are
	 * MALE, FEMALE."
	 */
	private static void check(boolean valid, String name, String value, List<String> allowed) throws SchemaException {
		if (!valid)
			throw ErrorFactory.create("500", "The value '{0}' is not valid for {1}. Valid values are {2}.", value, name,
					String.join(", ", allowed));
	}
}
