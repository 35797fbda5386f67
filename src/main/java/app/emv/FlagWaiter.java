/*
 * Lets one thread block until another raises bits in a shared int, with a private monitor guarding
 * both the bits and the wakeup. setFlags ORs bits in and wakes all waiters; bits stay set until
 * clearFlags, so a late waiter still sees them. Both wait methods return 0 once any requested bit
 * is set and copy the whole bit set into observedFlags[0].
 */
package app.emv;

public class FlagWaiter
{
    public final String TAG = "f";
    /**
     * Every read and write of flags in this class holds this monitor.
     */
    public Object lock;
    public int flags;
    public String name;

    public FlagWaiter(String name)
    {
        this.lock = new Object();
        this.flags = 0;

        this.name = name;
    }

    public int clearFlags()
    {
        synchronized (this.lock)
        {
            this.flags = 0;
            return 0;
        }
    }

    /**
     * Bits accumulate: setFlags(1) then setFlags(4) leaves 5.
     */
    public int setFlags(int flags)
    {
        synchronized (this.lock)
        {
            this.flags |= flags;
            this.lock.notifyAll();
            return 0;
        }
    }

    /**
     * waits is in ms: -1 means no limit, 0 a single check, positive a bound. Returns 0 on a match,
     * -1 on a missed poll or interrupt, -100 on timeout. Example: flags 5, mask 4 gives 5 & 4 = 4,
     * so 0 with observedFlags[0] = 5.
     */
    public int waitForFlags(int flags, int[] observedFlags, int waits)
    {
        long begin = System.currentTimeMillis();

        boolean hasTimeout = waits == -1 ? false : true;

        // time left until the timeout, recomputed from the start time
        int remaining = waits;
        for (;;)
        {
            synchronized (this.lock)
            {
                // Checked before waiting so bits set before the call need no notify.
                if ((this.flags & flags) != 0)
                {
                    observedFlags[0] = this.flags;
                    return 0;
                }
                if (waits == 0) {
                    return -1;
                }
                try
                {
                    if (waits == -1) {
                        this.lock.wait();
                    }else{
                        if(remaining > 0){
                            this.lock.wait(remaining);
                        }else{
                            return -100;
                        }
                    }
                }
                catch (InterruptedException e)
                {
                    // Restores the interrupt status that wait cleared.
                    Thread.currentThread().interrupt();
                    return -1;
                }
                if ((this.flags & flags) != 0)
                {
                    observedFlags[0] = this.flags;
                    return 0;
                }
            }
            if (hasTimeout) {
                // Measured from the start, so waits 500 with 180 ms gone leaves 320 and wakeups
                // cannot extend the total.
                remaining = waits - (int) (System.currentTimeMillis() - begin);
                if(remaining<=0){
                    return -100;
                }
            }
        }
    }

    /**
     * Same codes and meaning of waits as waitForFlags, but flags are reread in a separate locked
     * block after each wait.
     */
    public int waitForFlagsTimed(int flags, int[] observedFlags, int waits){
        boolean hasTimeout = waits == -1 ? false : true;
        long begin = System.currentTimeMillis();
        // time left until the timeout, recomputed from the start time
        int remaining = waits;
        for(;;){
            synchronized (this.lock) {
                try {
                    if (waits != 0) {
                        if ((this.flags & flags) != 0) {
                            observedFlags[0] = this.flags;
                            return 0;
                        } else {
                            if (waits == -1) {
                                this.lock.wait();
                            } else {
                                this.lock.wait(remaining);
                            }
                        }
                    } else {
                        if ((this.flags & flags) != 0) {
                            observedFlags[0] = this.flags;
                            return 0;
                        }
                        return -1;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    return -1;
                }
            }
            int current;
            synchronized (this.lock) {
                current = this.flags;
            }
            if ((current & flags) != 0) {
                observedFlags[0] = current;
                return 0;
            }
            if (hasTimeout) {
                remaining = waits - (int) (System.currentTimeMillis() - begin);
                if(remaining<=0){
                    return -100;
                }
            }
        }
    }


}
