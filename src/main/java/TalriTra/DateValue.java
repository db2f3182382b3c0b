package TalriTra;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * A mutable date and time (UTC). Months are 1-based; the day of the week is 0-based from Sunday.
 */
public class DateValue {
  private LocalDateTime time;

  public DateValue(int year, int month, int day) {
    this(LocalDate.of(year, month, day).atStartOfDay());
  }

  private DateValue(LocalDateTime time) {
    this.time = time;
  }

  public static DateValue now() {
    return new DateValue(LocalDateTime.now(ZoneOffset.UTC));
  }

  /**
   * Reads an ISO date, an ISO date and time (with 'T' or a space), or epoch seconds.
   */
  public static DateValue parse(String text, boolean strict, boolean utc) throws SchemaException {
    String s = text == null ? "" : text.trim();
    try {
      if (s.matches("-?\\d+")) {
        return new DateValue(LocalDateTime.ofEpochSecond(Long.parseLong(s), 0, ZoneOffset.UTC));
      }
      if (s.length() == 10) {
        return new DateValue(LocalDate.parse(s).atStartOfDay());
      }
      if (s.matches(".*[+-]\\d{4}"))
        return new DateValue(OffsetDateTime.parse(s, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ")).withOffsetSameInstant(ZoneOffset.UTC).toLocalDateTime());
      return new DateValue(LocalDateTime.parse(s.replace(' ', 'T')));
    } catch (DateTimeParseException | NumberFormatException ex) {
      throw ErrorFactory.create("date", "The value '{0}' is not a valid date.", text);
    }
  }

  public int getYear() {
    return time.getYear();
  }

  public int getMonth() {
    return time.getMonthValue();
  }

  public int getDay() {
    return time.getDayOfMonth();
  }

  public int getDayOfWeek() {
    return time.getDayOfWeek() == DayOfWeek.SUNDAY ? 0 : time.getDayOfWeek().getValue();
  }

  public void addDays(int days) {
    time = time.plusDays(days);
  }

  public long toEpochSeconds() {
    return time.toEpochSecond(ZoneOffset.UTC);
  }

  public void addMonths(int months) {
    time = time.plusMonths(months);
  }

  /**
   * Milliseconds since the epoch.
   */
  public long toTimestamp() {
    return toEpochSeconds() * 1000;
  }

  /**
   * The time (UTC) in a java.time pattern, such as yyyy-MM-dd'T'HH:mm:ssZ.
   */
  public String format(String pattern) {
    return time.atOffset(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern(pattern));
  }
}
