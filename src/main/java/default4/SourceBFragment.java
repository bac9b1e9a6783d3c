package default4;

/**
 * The second source tab; it shows the detail as source A does.
 */
public class SourceBFragment extends SourceAFragment {
}
