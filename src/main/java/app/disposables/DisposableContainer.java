/*
 * Collects disposables behind one lock so they can be released together. tryAdd stores an item, or
 * disposes it at once if the container is already disposed. tryRemove takes an item out without
 * disposing it, and remove takes it out and then disposes it. dispose sets the flag and detaches
 * the storage inside the lock, then disposes each detached item with the lock released. Failures
 * from items are collected while the remaining items are still disposed, and they are thrown once
 * the loop ends.
 */
package app.disposables;

import app.ui.ErrorChecks;

import io.reactivex.exceptions.CompositeException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;


import sessions.SessionUpdateCollector;

import util.OpenHashSet;

/**
 * Holds disposables until it is disposed itself. Variant 0 keeps them in an open-addressing
 * hash set, every other variant in a linked list.
 */
public final class DisposableContainer implements Disposable {
    /**
     * Fixed at construction; every method switches on it, so an instance never changes its storage
     * type.
     */
    public final int variant;
    /**
     * Volatile so the unlocked first check in each method sees a dispose done on another thread;
     * no shown code sets it back to false.
     */
    public volatile boolean disposed;
    /**
     * Null until the first tryAdd creates the storage lazily, and null again after dispose
     * detaches it.
     */
    public Object resources;

    public DisposableContainer(int variant) {
        this.variant = variant;
    }

    /**
     * Returns true when the item is stored. If the container is already disposed, it disposes the
     * item and returns false, so the caller does not need to clean it up.
     */
    public final boolean tryAdd(Disposable disposable) {
        switch (this.variant) {
            case 0:
                if (!this.disposed) {
                    synchronized (this) {
                        // Rechecked under the lock because dispose may have run between the
                        // unlocked check and acquiring the lock.
                        if (!this.disposed) {
                            OpenHashSet set = (OpenHashSet) this.resources;
                            if (set == null) {
                                set = new OpenHashSet(2);
                                // capacity: 15 rounded up to the next power of two
                                int capacity = 1 << 32 - Integer.numberOfLeadingZeros(15);
                                // Precedence makes this 1 << (32 - 28) = 16, so the mask is 15 and
                                // maxSize is 12. The size must be a power of two for masking to
                                // wrap the probes.
                                set.mask = capacity - 1;
                                set.maxSize = (int) (0.75F * capacity);
                                set.keys = new Object[capacity];
                                this.resources = set;
                            }
                            set.add(disposable);
                            return true;
                        }
                    }
                }
                // Reached when disposed was seen as true, either before the lock or inside it; the
                // item is disposed here with the lock already released.
                disposable.dispose();
                return false;
            default:
                if (!this.disposed) {
                    synchronized (this) {
                        if (!this.disposed) {
                            List list = (LinkedList) this.resources;
                            if (list == null) {
                                list = new LinkedList<>();
                                this.resources = list;
                            }
                            list.add(disposable);
                            return true;
                        }
                    }
                }
                disposable.dispose();
                return false;
        }
    }

    /**
     * Removes the item without disposing it. Returns false when the container is disposed, the
     * storage was never created, or the item is not found.
     */
    public final boolean tryRemove(Disposable disposable) {
        switch (this.variant) {
            case 0:
                {
                    boolean removed = false;
                    if (!this.disposed) {
                        synchronized (this) {
                            if (!this.disposed) {
                                OpenHashSet set = (OpenHashSet) this.resources;
                                search: {
                                    if (set != null) {
                                        Object[] keys = (Object[]) set.keys;
                                        int mask = set.mask;
                                        // spread the hash code, then probe linearly from its slot
                                        int hash = disposable.hashCode() * -1640531527;
                                        // Folding the upper 16 bits into the lower ones lets them
                                        // affect the slot, since the mask keeps only the low bits;
                                        // with mask 15, four bits pick the slot.
                                        int slot = (hash ^ hash >>> 16) & mask;
                                        Object current = keys[slot];
                                        if (current != null) {
                                            // Matches by equals. Reaching an empty slot ends the
                                            // chain and means the item is absent, leaving removed
                                            // false.
                                            while (!current.equals(disposable)) {
                                                // The mask wraps the probe past the end of the
                                                // table, for example (15 + 1) & 15 = 0.
                                                slot = slot + 1 & mask;
                                                current = keys[slot];
                                                if (current == null) {
                                                    break search;
                                                }
                                            }
                                            set.removeEntry(keys, slot, mask);
                                            removed = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return removed;
                }
            default:
                {
                    boolean removed = false;
                    if (!this.disposed) {
                        synchronized (this) {
                            if (!this.disposed) {
                                LinkedList list = (LinkedList) this.resources;
                                // LinkedList.remove matches by equals and removes only the first
                                // equal element.
                                if (list != null && list.remove(disposable)) {
                                    removed = true;
                                }
                            }
                        }
                    }
                    return removed;
                }
        }
    }

    /**
     * Only the first call, decided under the lock, disposes the items; later or concurrent calls
     * return with no effect.
     */
    @Override
    public final void dispose() {
        switch (this.variant) {
            case 0:
                if (!this.disposed) {
                    OpenHashSet set;
                    List errors;
                    synchronized (this) {
                        if (this.disposed) {
                            return;
                        }
                        // Setting the flag and detaching the storage together means a concurrent
                        // tryAdd either stores its item before this point, so it is disposed
                        // below, or sees the flag and disposes its own item.
                        this.disposed = true;
                        set = (OpenHashSet) this.resources;
                        errors = null;
                        this.resources = null;
                    }
                    if (set != null) {
                        // Iterates the raw table, so empty slots come through as null and the
                        // instanceof check skips them.
                        for (Object key : (Object[]) set.keys) {
                            if (key instanceof Disposable) {
                                try {
                                    ((Disposable) key).dispose();
                                } catch (Throwable th) {
                                    // Each failure first goes to ErrorChecks.throwIfFatal. A
                                    // throwable that it lets through is collected, and the loop
                                    // moves on to the next item.
                                    ErrorChecks.throwIfFatal(th);
                                    if (errors == null) {
                                        errors = new ArrayList<>();
                                    }
                                    errors.add(th);
                                }
                            }
                        }
                        if (errors != null) {
                            // A single failure is passed to SessionUpdateCollector.wrapOrThrow and
                            // the result is thrown; two or more are thrown together as one
                            // CompositeException.
                            if (errors.size() == 1) {
                                throw SessionUpdateCollector.wrapOrThrow((Throwable) errors.get(0));
                            }
                            throw new CompositeException(errors);
                        }
                    }
                }
                return;
            default:
                if (!this.disposed) {
                    List list;
                    List errors;
                    synchronized (this) {
                        if (this.disposed) {
                            return;
                        }
                        this.disposed = true;
                        list = (LinkedList) this.resources;
                        errors = null;
                        this.resources = null;
                    }
                    if (list != null) {
                        // Disposes the items in the order tryAdd stored them.
                        for (Disposable item : (List<Disposable>) list) {
                            try {
                                item.dispose();
                            } catch (Throwable th) {
                                ErrorChecks.throwIfFatal(th);
                                if (errors == null) {
                                    errors = new ArrayList<>();
                                }
                                errors.add(th);
                            }
                        }
                        if (errors != null) {
                            if (errors.size() == 1) {
                                throw SessionUpdateCollector.wrapOrThrow((Throwable) errors.get(0));
                            }
                            throw new CompositeException(errors);
                        }
                    }
                }
                return;
        }
    }

    /**
     * Disposes the item only when tryRemove actually removed it. If the item is absent or the
     * container is disposed, the item is left alone and false is returned.
     */
    public final boolean remove(Disposable disposable) {
        switch (this.variant) {
            case 0:
                if (tryRemove(disposable)) {
                    disposable.dispose();
                    return true;
                }
                return false;
            default:
                if (tryRemove(disposable)) {
                    disposable.dispose();
                    return true;
                }
                return false;
        }
    }
}
