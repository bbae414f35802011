package com.IXTENO.async;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The library used to track which observables are used by a particular calculation.
 */
public final class ObserverTracker {
    /**
     * Collection of which Observables currently being tracked. If no observables
     * are being tracked in the current block, then this will be null.
     */
    private static ThreadLocal<List<Observable>> currentCollector = new ThreadLocal<List<Observable>>();

    /**
     * Registers the dependency on an observable. This is called
     * when Value.getValue is called.
     *
     * @param dependency the Observable which is depended on
     */
    public static void registerDependency(Observable dependency) {
        // A null collector means no tracking is active on this thread, so the read is not
        // recorded.
        List<Observable> collector = currentCollector.get();
        if (collector != null){
            // Only an immediate repeat of the last dependency is skipped here. Repeats that are
            // not next to each other are merged in collectDependencies.
            if (collector.isEmpty() || collector.get(collector.size()-1) != dependency) {
                collector.add(dependency);
            }
        }
     }

    /**
     * Runs the runnable so none of its observable dependencies are tracked.
     * @param runnable the runnable to execute
     */
    public static void untracked(Runnable runnable)
    {
        // The previous collector is restored afterwards, so an untracked block can sit inside a
        // tracked computation.
        List<Observable> previous = currentCollector.get();
        currentCollector.set(null);
        runnable.run();
        currentCollector.set(previous);
    }

    /**
     * Used to collect the set of dependencies that this runnable depends on.
     *
     * @param recomputable the operation to track
     * @return the list of tracked observables
     */
    public static List<Observable> collectDependencies(Recomputable recomputable) {
        // Saving and restoring the previous collector lets tracked computations nest. Each one
        // records only the reads made during its own run.
        List<Observable> previous = currentCollector.get();
        List<Observable> collector = new ArrayList<Observable>();
        currentCollector.set(collector);

        // A cancellation ends the run early but keeps the dependencies read so far, so the caller
        // still subscribes to them.
        try {
            recomputable.run();
        } catch (ObserverCancellationException ex) {
            // cancellation
        } finally {
            currentCollector.set(previous);
        }

        // Merge all the duplicates
        if (collector.size() > 2) {
            List<Observable> newCollector = new ArrayList<Observable>();
            Set<Observable> existing = new HashSet<Observable>();
            for (final Observable observable : collector) {
                if (!existing.contains(observable)) {
                    newCollector.add(observable);
                    existing.add(observable);
                }
            }
            collector = newCollector;
        }

        return collector;
    }

}
