package renlevia.wifi.sony.remote.androidauth;

/** The outcome of a command the TV ran for the remote. */
public class CommandResult {
    private final boolean successful;

    public CommandResult(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
