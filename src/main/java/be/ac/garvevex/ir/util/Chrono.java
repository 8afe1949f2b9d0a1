package be.ac.garvevex.ir.util;

/**
 * Helper class: a Chrono object uses system time  
 * to give partial and total delays between events or commands.
 * In most cases, a Chrono is instantiated at the beginning of 
 * some work, and output is given at the end of that work. 
 */
public class Chrono {
	
	/**
	 * A simple helper class to represent a period of time.
	 * A time is represented in milliseconds, just as system time, 
	 * and can be rendered in hours, minutes, seconds and milliseconds.
	 *
	 */
	public static class Time {
		
		/**
		 * The time represented by this Time object.
		 */
		public long time;
		
		/**
		 * The number of hours the represented time lasts.
		 */
		public final int hours;
		/**
		 * The number of minutes the represented time lasts, 
		 * not counting the number of hours.
		 */
		public final int minutes;
		/**
		 * The number of seconds the represented time lasts, 
		 * not counting the number of minutes and hours.
		 */
		public final int seconds;
		/**
		 * The number of milliseconds the represented time lasts, 
		 * not counting the number of seconds, minutes and hours.
		 */
		public final long millis;
		
		/**
		 * Creates a Time object for the given time, in milliseconds.
		 */
		public Time(long time) {
			// Worked example: 3723456 ms gives 1 hour, 2 minutes, 3 seconds and 456 millis,
			// because 3600000 + 120000 + 3000 + 456 = 3723456.
			this.time = time;
			hours = (int) (time / (60 * 60 * 1000));
			minutes = (int) ((time - hours * 60 * 60 * 1000) / (60 * 1000));
			seconds = (int) ((time - hours * 60 * 60 * 1000 - minutes * 60 * 1000) / (1000));
			millis = time - hours * 60 * 60 * 1000 - minutes * 60 * 1000 - seconds * 1000;
		}
	}
	
	private String name;
	private long startTime;
	// time changes of the chrono
	private long delay; // the total delay between start and the last stop
	/**
	 * Only the most recent start-to-stop span is kept here, while delay keeps the sum of all
	 * spans.
	 */
	private long partial; // the delay between the last start and the last stop
	
	/**
	 * Creates a Chrono and starts measuring time immediately.
	 * The Chrono will be referred by the given name in output.
	 * @param name	The name that will correspond to this Chrono in all output.
	 */	
	public Chrono(String name) {
		this.name = name;
		start();
	}

	/**
	 * Creates a Chrono and starts measuring time immediately.
	 */	
	public Chrono() {
		// An empty name makes toString leave out the "name:" prefix.
		this("");
	}
	
	/**
	 *  Starts measuring time.
	 */
	public void start() {
		startTime = System.currentTimeMillis();
	}
	
	/**
	 * Resets measuring, touches the total delay (since creation, or previous call) 
	 * and the partial time.
	 */
	public void reset() {
		// Restarts timing and clears both accumulated values, so earlier spans are no longer
		// counted.
		start();
		delay = 0;
		partial = 0;
	}

	/**
	 * Stops measuring the time. 
	 * Once stopped, time since start can be produced with {@link Chrono#toString()}
	 */
	public void stop()  {
		// Each stop measures from the last start. Call start between stops, or the time since that
		// start is added to delay again.
		partial = System.currentTimeMillis() - startTime;
		delay += partial;
	}

	/**
	 * Returns the agregated time. If a partial time was measured
	 * in between starts and stops, the sum of these times is returned.
	 */
	public long time() { return delay; }

	/**
	 * Produces a (string)view of the Chrono, the name and the accumulated delay, in seconds. 
	 * If there has been more than one partial period since the creation of the Chrono,
	 * this is reflected in the output.
	 */
	public String toString() {
		// If nothing has been stopped yet, toString stops the chrono itself, which changes delay
		// and partial as a side effect.
		if(delay == 0) stop();
		// The two values are equal when only one span has been stopped, and then only the total is
		// printed.
		if(delay == partial)
			return (name.equals("")?"":name + ":" ) + formatTime(delay,true) + "s";
		else
			return (name.equals("")?"":name + ":" ) + formatTime(partial,true)+ "s, total: " + formatTime(delay,true) + "s";	
	}
	
	
	/**
	 * Creates a rendering of a time in seconds.
	 * If minutes/hours are involved, they are added in the style "min:sec".
	 * If needed, you can decide whether or not milliseconds must be included.
	 * It is possible to create times of negative length, which are preceded by "-".
	 */ 
	public static String formatTime(long time, boolean evenMillis) { return formatTime(new Time(time),evenMillis);}
	/**
	 * @see #formatTime(long, boolean)
	 */
	public static String formatTime(Time time, boolean evenMillis) {
		String format = "";
		// handle negative time
		if(time.time < 0) {
			format = "-";
			time = new Time(-time.time);
		}
		// create string
		if(time.hours != 0) {
			// hours without zero-filling
			format+= time.hours + "h";
		}
		// Minutes are zero-filled only after hours. Example: 3723456 ms gives "1h02:03.456", and
		// 123000 ms gives "2:03".
		if(time.hours != 0 || time.minutes != 0) {
			// minutes with zero-filling
			if(time.hours != 0) {
				format+= zeroFill(time.minutes+"",2) + ":";
			}else { 
				format+= time.minutes + ":";
			}
		}
		// seconds always
		if(time.hours == 0 && time.minutes == 0) {
			// Seconds are not zero-filled when no larger unit is shown, so 3456 ms gives "3.456".
			format+= time.seconds;
		}else {
			format+= zeroFill(time.seconds+"",2);
		}
		// millis if necessary
		if(evenMillis && time.millis != 0) {
			// Millis are dropped entirely when they are zero. For 45 ms the suffix is ".045".
			format+= "." + zeroFill(time.millis+"",3);
		}
		return format;
	}

	
	/**
	 * Helper method to add zeros infront of a string until it is of the correct length.
	 * If the String is of equal or larger length than the given length, the string itself is returned.
	 */
	public static String zeroFill(String value, int length) {
		// Whitespace is trimmed before padding. A value that is already at least length characters
		// long comes back unchanged apart from the trim.
		String zeroFilledValue = value.trim();
		while(zeroFilledValue.length() < length) {
			zeroFilledValue = "0" + zeroFilledValue;
		}
		return zeroFilledValue;
	}
}
