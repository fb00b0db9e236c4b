/*
 * Tracks one index's outcomes for each action in two windows: a PreviousXEvents sized by the
 * policy's minimum sample count, and a TimedEventCounter spanning the policy's sample duration. It
 * records a critical reason when the failure percentage reaches the policy's critical percent, and
 * the reason stays until reset.
 */
package com.pelmevel.ssi.provider.wrapper;

import com.pelmevel.ssi.provider.wrapper.policy.PolicyManager;
import com.pelmevel.ysc.util.YSCLogCategory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventStats {
	private static final YSCLogCategory log = YSCLogCategory.instance(EventStats.class);
	private HashMap<Action, PreviousXEvents> prevxMap = new HashMap<Action, PreviousXEvents>();
	private HashMap<Action, TimedEventCounter> counterMap = new HashMap<Action, TimedEventCounter>();
	private Map<Action, String> criticalReason = new ConcurrentHashMap<Action, String>();

	final String index;
    
	public EventStats(String index){
		this.index = index;
		for(Action a : Action.values()){
			// Window sizes come from the policy once, here; validate re-reads the policy for its
			// thresholds on each call.
			PolicyManager p = PolicyManager.getPolicyFor(a, index);
			prevxMap.put(a, new PreviousXEvents(p.getMinSampleCount()));
			counterMap.put(a, new TimedEventCounter(p.getSampleDuration()));
		}
	}
    public void registerEvent(Action a, Event e, int eventCount) {
    	log.debug("registering event: ", ", ", a, ", ", e, ", ", eventCount);
    	prevxMap.get(a).registerEvent(e, eventCount);
    	counterMap.get(a).registerEvent(e, eventCount);
    	validate(a);
    }
    private void validate(Action a) {
		PolicyManager p = PolicyManager.getPolicyFor(a, index);
		int criticalPercent = p.getCriticalPercent();
		
		TimedEventCounter counter = counterMap.get(a);
		PreviousXEvents prevx = prevxMap.get(a);
		
		log.debug("Current state");
		log.debug("Counter: ", counter);
		log.debug("PrevX: ", prevx);
		
		// The timed window decides once it holds enough samples; otherwise the count window
		// decides, and only once it reports itself valid. Example: with critical 50 and minimum
		// 10, a timed window of 12 attempts with 6 failures gives 50, so the action is marked "50%
		// failure in the last N minutes among 12 attempts for INDEX".
		if(counter.getSampleCount() >= p.getMinSampleCount()){
			log.debug(" sample count, ", counter.getSampleCount(), ", greater than min-sample-count, ", p.getMinSampleCount());
			if(counter.getPercentFailure() >= criticalPercent){
				log.debug(" counter, percentage critical: ", counter.getPercentFailure());
				markCritical(
						a, 
						counter.getPercentFailure() + "% failure in the last "
								+ p.getSampleDuration() + " minutes among "
								+ counter.getSampleCount() + " attempts for "
								+ a);
			}
		}else{
			if(prevx.isValid() && prevx.getPercentFailure() >= p.getCriticalPercent()){
				log.debug(" prevx, percentage critical: ", prevx.getPercentFailure());
				markCritical(
						a, 
						prevx.getPercentFailure() + "% failure among "
								+ prevx.getSampleCount() + " attempts for "
								+ a);
			}
		}
	}
	/**
	 * Only overwrites; nothing but reset removes a reason, so a later healthy window does not
	 * clear it.
	 */
	private void markCritical(Action a, String reason){
     	log.debug("Registering critical state for action: ", a, " with reason: ", reason);
    	criticalReason.put(a, reason);
    }
	public boolean isCritical(Action a) {
		return criticalReason.get(a) != null;
	}
    
    public String getCriticalReason(Action a){
    	return criticalReason.get(a);
    }
    
	public void reset(Action a) {
		prevxMap.get(a).reset();
		counterMap.get(a).reset();
		criticalReason.remove(a);
	}
}
