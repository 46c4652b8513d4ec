package unnamed;

/**
 * The colours of the framed panels, outer edge to fill, one set per theme.
 */
public class PanelStyle {

	public static final int[] panelVariantA = {0x001E3D, 0x00A5E6, 0x0091A9, 0x06EDFF, 0xFFFFFF};

	public static final int[] panelVariantB = {0x0E2005, 0x69AB1C, 0x597513, 0xAFCC39, 0xFFFFFF};

	public static final int[] panelVariantC = {0x343904, 0xE0C704, 0xA97900, 0xFFA806, 0xFFFFFF};
}
