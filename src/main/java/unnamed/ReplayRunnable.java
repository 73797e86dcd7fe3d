/*
 * Reads a replay feed file line by line on its own thread and turns each comma-separated record
 * into calls on the ReplayFeed's TradeEngines. Each record starts with a one-letter tag, a
 * timestamp and an instrument id. The loop sleeps to reproduce the gap between timestamps, scaled
 * by speed, waits while paused, then dispatches on the tag. A c record registers an instrument;
 * until it comes, book and quote records for that id are skipped. An f record switches the feed
 * type that decides how later records are parsed.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

final class ReplayRunnable implements Runnable {

	private ReplayFeed replay;
	
	ReplayRunnable(ReplayFeed replay) {
		this.replay = replay;
	}
	
	@Override public final void run() {
		// input data, read file line by line
		String line = "";
		BufferedReader br = null;
		replay.running = true;
		replay.feedType = "IB";
		
		// paused is reset here because fini leaves it set to true.
		replay.paused = false;
			
		try {
			br = new BufferedReader(new FileReader(replay.filePath));
			
			// The loop also ends as soon as running is cleared by disconnect or fini.
			while (replay.running && (line = br.readLine()) != null) 
			{
				String[] fields = line.split(",");								
				char tag = fields[0].charAt(0);
				
				// A zero timestamp takes the current replay time, so such a record causes no wait.
				long timestamp = Long.parseLong(fields[1]);
				if (timestamp == 0)
					timestamp = replay.replayTime;
				int instrId = Integer.parseInt(fields[2]);
				
				// The first non-zero timestamp starts the clock. While the clock is still 0,
				// records with zero time are skipped entirely.
				if (replay.replayTime == 0) {
					replay.replayTime = timestamp;
					if (replay.replayTime ==0) continue;
				}
				
				// The gap in nanoseconds is divided by speed and slept in 1 ms steps, each moving
				// the clock forward by speed ms. Example: a 5 ms gap at speed 2 gives rem 2.5e6.
				// Two sleeps move replayTime forward to +4 ms, and the remaining 0.5e6 is not
				// above 0.5e6, so there is no final sleep. replayTime is then set to the record's
				// timestamp. If running is cleared, the wait ends at once.
				if (replay.replayTime < timestamp) {
					/* sleep emulating time between events */
					double rem = (1e6*(timestamp - replay.replayTime))/replay.speed; 
					double timeNanos = 1e6*replay.replayTime;
					for (;;) {
						if (rem >= 999999) {
							Thread.sleep(1);
							rem -= 1e6;
							timeNanos += 1e6*replay.speed;
							replay.replayTime = (long)(timeNanos/1e6);
							if (replay.running)
								continue;							
						}
						if (replay.running && rem > 0.5e6)
							Thread.sleep(0, (int)rem);
						replay.replayTime = timestamp;
						break;
					}
				}
				if (!replay.running)
					break;
				
				/* wait for resume */
				while (replay.paused && replay.running)
					Thread.sleep(100);		
				
				switch (tag) {
					// Fields from the fourth on are price,volume pairs of integers, and a side
					// equal to Constants.BACKLOG marks bid levels. Example: 8 fields give (8-4)/2
					// = 2 levels, and an odd trailing field is ignored.
					case 'j':	
						TradeEngine te = replay.instruments.get(instrId);
						if (te == null)
							continue;
						boolean isBid = Integer.parseInt(fields[3]) == Constants.BACKLOG;
						
						final int count = (fields.length-4)/2;
						if (count > 0) {
							int[] iPrices = new int[count];
							int[] iVolumes = new int[count];
							for (int i = 0; i < count; ++i) {
								final int k = 4 + (i<<1);
								iPrices[i] = Integer.parseInt(fields[k]);
								iVolumes[i] = Integer.parseInt(fields[k+1]);
							}
							te.updateLevels(timestamp, isBid, iPrices, iVolumes);
						}
						break;
						
					// Same as j, but each level is one "price_volume" field, e.g.
					// i,t,3,s,100_5,101_7 gives two levels.
					case 'i':	
						te = replay.instruments.get(instrId);
						if (te == null)
							continue;
						isBid = Integer.parseInt(fields[3]) == Constants.BACKLOG;
						
						final int count2 = fields.length - 4;
						if (count2 > 0) {
							int[] iPrices2 = new int[count2];
							int[] iVolumes2 = new int[count2];
							for (int i = 4; i < fields.length; ++i) {
								String[] splits = fields[i].split("_");
								iPrices2[i - 4] = Integer.parseInt(splits[0]);
								iVolumes2[i - 4] = Integer.parseInt(splits[1]);
							}
							te.updateLevels(timestamp, isBid, iPrices2, iVolumes2);
						}						
						break;									
						
					// NT and IB records carry position, operation, side, price and size, and a
					// book error is passed to handleError. TT and CQG hand the raw fourth field to
					// loadLevels, and any other feed type ignores the record.
					case 'd':	
						te = replay.instruments.get(instrId);
						if (te == null)
							continue;
						
						if (replay.feedType.equals("NT")) {
							int position = Integer.parseInt(fields[3]);
							int operation = Integer.parseInt(fields[4]);
							int side = Integer.parseInt(fields[5]);
							double price = Double.parseDouble(fields[6]);
							int size = Integer.parseInt(fields[7]);
							
							try {
								te.updateQuoteLevel(timestamp, position, operation, side, price, size, true);
							} catch (Throwable t) {
								String err = "book erorr: " + instrId + " "
										+ position + " " + operation + " " + side
										+ " " + price + " " + size;
								replay.handleError(te.name, new Exception(err));
							}
						} else if (replay.feedType.equals("IB")) {						
							// IB depth lines with more than 8 fields carry 4 extra fields before
							// the position, so every index shifts by 4.
							final boolean full = fields.length > 8;
							final int shift = full ? 4 : 0;  
							int position = Integer.parseInt(fields[3 + shift]);
							int operation = Integer.parseInt(fields[4 + shift]);
							int side = Integer.parseInt(fields[5 + shift]);
							double price = Double.parseDouble(fields[6 + shift]);
							int size = Integer.parseInt(fields[7 + shift]);
							
							try {
								te.updateQuote(timestamp, position, operation, side, price, size);
							} catch (Throwable t) {
								String err = "book erorr: " + instrId + " "
										+ position + " " + operation + " " + side
										+ " " + price + " " + size;
								replay.handleError(te.name, new Exception(err));
							}
						} else if (replay.feedType.equals("TT") || replay.feedType.equals("CQG")) 						
							te.loadLevels(timestamp, fields[3]);
		
						break;
		
					// The feed type stays IB until an f record sets it from the fourth field; it
					// applies to every record after it.
					case 'f': // feed
						replay.feedType = fields[3];
						break;
					
					case 'a': // ask	
						te = replay.instruments.get(instrId);
						if (te != null)
							te.onQuote(timestamp, false,
								Double.parseDouble(fields[3]), 
								Integer.parseInt(fields[4]));
						break;
						
					// For TT, the text up to the first space of the fifth field is dropped to get
					// the local symbol, e.g. "X ABC" gives "ABC".
					case 'c': // contractDetails 
						TradeEngine engine = null;
						if (replay.feedType.equals("IB")) {
							String localSymbol = fields[4];
							engine = new TradeEngine(fields[4], instrId, fields[3], fields[5], localSymbol);
						} else if (replay.feedType.equals("TT")) {
							String localSymbol = fields[4].substring(fields[4].indexOf(" ") + 1);
							engine = new OverrideTradeEngine(localSymbol, instrId, fields[3], fields[5], fields[4]);
						} else if (replay.feedType.equals("CQG")) {
							String localSymbol = fields[4];
							engine = new OverrideTradeEngine(localSymbol, instrId, fields[3], fields[5], fields[4]);
						} else if (replay.feedType.equals("NT")) {
							String localSymbol = fields[4];				
							engine = new FixedRateTradeEngine(localSymbol, instrId, fields[3], fields[5]);
							engine.name = localSymbol;
						}
						// A repeated contract record for the same name replaces the earlier
						// instrument.
						if (replay.instrumentIds.contains(engine.name))
							replay.removeInstrument(engine.name);						
						
						replay.registerInstrument(engine);
						
						BookUtils settings = new BookUtils();
						settings.tickSize = Double.parseDouble(fields[6]);
		
						// priceScale defaults to 1 without an eighth field. For IB and NT it
						// becomes an integer multiplier of at least 1 (2.7 gives 2), and a
						// multiplier of exactly 1 is replaced by Dialogs.defaultMultiplier for the
						// name. Other feeds keep the raw scale, use the name as symbol and a
						// multiplier of 1.
						double priceScale = Double.parseDouble(fields.length>7? fields[7] : "1");
						
						if (replay.feedType.equals("IB") || replay.feedType.equals("NT")) {
							settings.multiplier = Math.max(1, (int)priceScale);
							if (settings.multiplier == 1)
								settings.multiplier = Dialogs.defaultMultiplier(engine.name);
							
							engine.priceScale = settings.multiplier;
						} else {
							engine.symbol = engine.name;
							engine.priceScale = priceScale;
							settings.multiplier = 1;
						}
						
						engine.settings = settings;					
		
						engine.startBook();
						
						replay.instrumentIds.put(engine.id, engine.name);
						replay.instruments.put(engine.id, engine);		
						Log.info("contractDetails", engine.id, engine.symbol);
						
						replay.mainFrame.addInstrument(engine.name);
						break;
						
					case 'b': // bid
						te = replay.instruments.get(instrId);
						if (te != null)
							te.onQuote(timestamp, true,
								Double.parseDouble(fields[3]), 
								Integer.parseInt(fields[4]));
						break;					
		
					case 'q': // bid & ask
						te = replay.instruments.get(instrId);
						if (te != null) {
							// The bid is applied first, from the fourth and fifth fields, then the
							// ask from the sixth and seventh.
							te.onQuote(timestamp, true,
								Double.parseDouble(fields[3]), 
								Integer.parseInt(fields[4]));
							
							te.onQuote(timestamp, false,
								Double.parseDouble(fields[5]), 
								Integer.parseInt(fields[6]));
						}				
						break;					
		
					case 't': // trade
						te = replay.instruments.get(instrId);
						if (te != null) {													
							int side = 0;
							
							double tradePrice;
							int tradeVolume;
							// NT keeps price and volume in the fourth and fifth fields; other
							// feeds keep them in the fifth and sixth.
							if (replay.feedType.equals("NT")) {
								tradePrice = Double.parseDouble(fields[3]);
								tradeVolume = Integer.parseInt(fields[4]);
							} else {
								tradePrice = Double.parseDouble(fields[4]);
								tradeVolume = Integer.parseInt(fields[5]);
							}
							
							// Only TT and CQG read a side from the seventh field when present,
							// otherwise side stays 0. CQG volumes below 1 are raised to 1, e.g. 0
							// becomes 1.
							if (replay.feedType.equals("TT") || replay.feedType.equals("CQG")) {
								if (fields.length > 6)
									side = Integer.parseInt(fields[6]);
								
								if (replay.feedType.equals("CQG")) 
									tradeVolume = Math.max(1, tradeVolume);
							}
							
							te.onTrade(timestamp, tradePrice, tradeVolume, side);
						}				
						
						break;
		
					default:
						Log.debug("invalid tag:", tag);
						break;
				}
				
			} // while
			
		
		} catch (Throwable t) {			  
			// A parse or runtime error anywhere stops the whole replay at that line, and the line
			// is logged with the error.
			Log.error("run(): error in line: " + line, t);
			
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException err) {
					Log.error("cannot close file reader", err);
				}					
			}
			// Always runs disconnect, which clears running, and marks the file closed, however the
			// loop ended.
			replay.disconnect();
			replay.mainFrame.setFeedReady(false);
			
			Log.info("DepthView_Replay: End of file");
			((ReplayViewer)replay.mainFrame).setFileOpen(false);
		}
	} // run()
	
	
} // ReplayRunnable
