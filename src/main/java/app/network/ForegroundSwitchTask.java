/*
 * Runs on the dispatcher handler and adds a switch event, stamped with the time it was given, to
 * every procedure the owner holds: type 0 yields background2forground and any other type
 * forground2background.
 */
package app.network;

import app.zenrilix.BasicEvent;

public final class ForegroundSwitchTask implements Runnable{
    public final int type;
    public final CachingNetworkReporter owner;
    public final long timestamp;

    public ForegroundSwitchTask(CachingNetworkReporter reporter, long ts, int type){
        this.type = type;
        this.owner = reporter;
        this.timestamp = ts;
    }

    @Override
    public final void run(){
        switch(type){
            case 0:
                CachingNetworkReporter.broadcastEvent(owner,
                        new BasicEvent("background2forground", timestamp));
                break;
            default:
                CachingNetworkReporter.broadcastEvent(owner,
                        new BasicEvent("forground2background", timestamp));
        }
    }
}
