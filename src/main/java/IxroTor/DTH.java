package IxroTor;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

import com.progamma.IDVariant;
import com.progamma.IMDBObj;

/** Date and time helpers. */
public class DTH {

	/**
	 * Whether the date lies within the last number intervals ("d" days, "h" hours, "n" minutes,
	 * "s" seconds); false for a null date.
	 */
	public static boolean isYoungerThan(IDVariant date, IDVariant interval, IDVariant number, MyWebEntryPoint MainFrm, IMDBObj IMDB) {
		try {
			ChronoUnit v_UNIT;
			// The letters are case-sensitive. Any other value throws, which is logged and answered
			// with false.
			switch (interval.stringValue()) {
			case "d": v_UNIT = ChronoUnit.DAYS; break;
			case "h": v_UNIT = ChronoUnit.HOURS; break;
			case "n": v_UNIT = ChronoUnit.MINUTES; break;
			case "s": v_UNIT = ChronoUnit.SECONDS; break;
			default: throw new IllegalArgumentException("unknown interval " + interval);
			}
			IDVariant v_LIMIT = IDVariant.convertObject(LocalDateTime.now().minus(number.intValue(), v_UNIT));
			// Strictly later than the limit: 2 "h" at 12:00 accepts 10:00:01 but not 10:00
			// exactly.
			return date.compareTo(v_LIMIT, false) > 0;
		} catch (Exception _e) {
			MainFrm.ErrObj.ProcError("DTH", "isYoungerThan", _e);
		}
		return false;
	}
}
