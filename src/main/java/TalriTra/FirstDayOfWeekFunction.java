/*
 * Steps the given date, with now as the fallback, back by its day-of-week number, then forward
 * seven days per optional second argument, returning only year, month and day.
 */
package TalriTra;

import java.sql.Types;

public class FirstDayOfWeekFunction extends ScalarFunction {

	public FirstDayOfWeekFunction() {
		super("FDWEEK", Types.TIMESTAMP, 1, 2);
	}

	@Override
	public Object evaluate(Object[] args) throws Exception {
		checkArguments(args);

		DateValue date = StringUtils.toDate(args[0], DateValue.now());
		date.addDays(-date.getDayOfWeek());

		if (args.length >= 2) {
			date.addDays(StringUtils.toInt(args[1], 0) * 7);
		}

		return new DateValue(date.getYear(), date.getMonth(), date.getDay());
	}
}
