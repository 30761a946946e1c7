/*
 * Tests check the charts GenericChartApplet builds from applet parameters, and how it responds to
 * mouse clicks. Each test gives flat name/value pairs. A dynamic proxy serves those pairs as both
 * the applet's stub and its context, and init() runs before the test reads the JFreeChart held by
 * the ChartPanel content pane. The click tests paint that panel off screen so its entity areas
 * exist, then send synthetic clicks at entity centres. Calls to showDocument land in the shared
 * shown list, where the tests check them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.SubCategoryAxis;
import org.jfree.chart.entity.CategoryItemEntity;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.PieSectionEntity;
import org.jfree.chart.entity.PlotEntity;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.MultiplePiePlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.ui.RectangleEdge;
import org.jfree.util.TableOrder;
import org.junit.Test;

public class GenericChartAppletTest {

	/**
	 * Two series over three categories: Apples holds 1,2,3 and Pears holds 4,5,6 for Q1,Q2,Q3.
	 * Tests append further pairs after these.
	 */
	private static final String[] TWO_SERIES = { "SeriesLabel", "Apples,Pears", "CategoriesValue", "Q1,Q2,Q3",
			"SeriesValues1", "1,2,3", "SeriesValues2", "4,5,6" };

	/**
	 * Each showDocument call is stored as "url target". JUnit 4 makes a fresh test instance per
	 * test method, so the list starts empty in each test.
	 */
	private final List<String> shown = new ArrayList<String>();

	/** Builds the applet as a host does: a stub and context over the parameters, then init(). */
	private GenericChartApplet applet(String[] base, String... more) throws Exception {
		// Lookups ignore case. A later pair with the same name replaces an earlier one, so extra
		// pairs can override the base ones.
		final Map<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		List<String> all = new ArrayList<String>(Arrays.asList(base));
		all.addAll(Arrays.asList(more));
		// Reads the list in steps of two, so every name needs a value after it; an odd count fails
		// on get(i + 1).
		for (int i = 0; i < all.size(); i += 2) {
			params.put(all.get(i), all.get(i + 1));
		}
		// The document base that relative Url values resolve against; "detail.html?s=" becomes
		// "file:/pages/detail.html?s=".
		final URL page = new URL("file:/pages/chart.html");
		// One proxy implements both interfaces, so getAppletContext can hand back the same object.
		Object host = Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { AppletStub.class, AppletContext.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getParameter":
						return params.get(args[0]);
					case "getDocumentBase":
						return page;
					case "getAppletContext":
						return proxy;
					case "showDocument":
						shown.add(args[0] + " " + args[1]);
						return null;
					default:
						// A proxy returning null for a primitive return type throws
						// NullPointerException, so boolean methods such as isActive get false
						// instead.
						return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
					}
				});
		GenericChartApplet applet = new GenericChartApplet();
		// The stub must be set before init(), because Applet.getParameter goes through the stub.
		applet.setStub((AppletStub) host);
		applet.init();
		return applet;
	}

	private JFreeChart chart(String[] base, String... more) throws Exception {
		// Assumes init() installed a ChartPanel as the content pane; otherwise the cast throws
		// ClassCastException.
		return ((ChartPanel) applet(base, more).getContentPane()).getChart();
	}

	/**
	 * Just returns its arguments, so a test can write its whole parameter set inline as the base
	 * with no extra pairs.
	 */
	private static String[] with(String... nameValues) {
		return nameValues;
	}

	@Test
	public void barChartHoldsSeriesByCategoryWithTitleAndAxisLabels() throws Exception {
		JFreeChart chart = chart(TWO_SERIES, "TypeOfChart", "BarChart", "TitleLabel", "Fruit",
				"AxisLabelX", "Quarter", "AxisLabelY", "Boxes");
		CategoryPlot plot = chart.getCategoryPlot();
		assertEquals(BarRenderer.class, plot.getRenderer().getClass());
		// Series become rows and categories become columns: Pears is the second series, so its
		// third value, 6, sits at Q3.
		assertEquals(6.0, plot.getDataset().getValue("Pears", "Q3").doubleValue(), 0);
		assertEquals(2.0, plot.getDataset().getValue("Apples", "Q2").doubleValue(), 0);
		assertEquals("Fruit", chart.getTitle().getText());
		assertEquals("Quarter", plot.getDomainAxis().getLabel());
		assertEquals("Boxes", plot.getRangeAxis().getLabel());

		plot = chart(TWO_SERIES, "TypeOfChart", "BarChart", "3DModeOn", "true").getCategoryPlot();
		assertTrue(plot.getRenderer() instanceof BarRenderer3D);
	}

	@Test
	public void stackedBarTypeGivesStackedRenderer() throws Exception {
		CategoryItemRenderer renderer = chart(TWO_SERIES, "TypeOfChart", "BarChart", "barType", "stacked")
				.getCategoryPlot().getRenderer();
		assertEquals(StackedBarRenderer.class, renderer.getClass());
	}

	@Test
	public void lineChartOfOneSeriesIsOneRowOverTheSeriesLabels() throws Exception {
		// With a single series the axes swap: the SeriesLabel entries become the column keys and
		// the lone CategoriesValue becomes the row key. Tue, the second label, therefore takes the
		// second value, 1.
		JFreeChart chart = chart(with("TypeOfChart", "LineChart", "SeriesLabel", "Mon,Tue,Wed",
				"CategoriesValue", "Week 1", "SeriesValues1", "3,1,2"));
		CategoryDataset data = chart.getCategoryPlot().getDataset();
		assertEquals(Arrays.asList("Week 1"), data.getRowKeys());
		assertEquals(Arrays.asList("Mon", "Tue", "Wed"), data.getColumnKeys());
		assertEquals(1.0, data.getValue("Week 1", "Tue").doubleValue(), 0);
		assertTrue(chart.getCategoryPlot().getRenderer() instanceof LineAndShapeRenderer);
		assertNotNull(chart.getLegend());

		// With two series, SeriesLabel names the rows instead.
		data = chart(TWO_SERIES, "TypeOfChart", "LineChart").getCategoryPlot().getDataset();
		assertEquals(Arrays.asList("Apples", "Pears"), data.getRowKeys());
	}

	@Test
	public void pieChartOfOneSeriesIsSinglePieKeyedBySeriesLabel() throws Exception {
		PiePlot pie = (PiePlot) chart(with("TypeOfChart", "PieChart", "SeriesLabel", "Apples,Pears,Plums",
				"SeriesValues1", "50,30,20", "pieLabelsOn", "true", "percentLabelsOn", "true")).getPlot();
		assertEquals(Arrays.asList("Apples", "Pears", "Plums"), pie.getDataset().getKeys());
		assertEquals(30.0, pie.getDataset().getValue("Pears").doubleValue(), 0);
		// In this generator {0} is the section key, {1} its value and {2} its percentage, all
		// three turned on by the two flags.
		assertEquals("{0}: {1}: {2}", ((StandardPieSectionLabelGenerator) pie.getLabelGenerator()).getLabelFormat());

		// one series name over several categories: one section per category
		pie = (PiePlot) chart(with("TypeOfChart", "PieChart", "SeriesLabel", "Sales", "CategoriesValue", "Q1,Q2,Q3",
				"SeriesValues1", "1,2,3")).getPlot();
		assertEquals(Arrays.asList("Q1", "Q2", "Q3"), pie.getDataset().getKeys());
	}

	@Test
	public void pieChartOfSeveralSeriesIsOnePiePerCategory() throws Exception {
		MultiplePiePlot plot = (MultiplePiePlot) chart(TWO_SERIES, "TypeOfChart", "PieChart").getPlot();
		// BY_COLUMN draws one pie per category (Q1, Q2, Q3), each split between Apples and Pears;
		// Q1's Pears slice is 4.
		assertEquals(TableOrder.BY_COLUMN, plot.getDataExtractOrder());
		assertEquals(Arrays.asList("Q1", "Q2", "Q3"), plot.getDataset().getColumnKeys());
		assertEquals(4.0, plot.getDataset().getValue("Pears", "Q1").doubleValue(), 0);
	}

	@Test
	public void coloursFontAndLegendPositionApply() throws Exception {
		// One (r;g;b) triple per series, separated by commas and matched to series in order; the
		// second form shows that spaces around the numbers are allowed.
		CategoryItemRenderer renderer = chart(TWO_SERIES, "TypeOfChart", "BarChart",
				"SeriesColor", "(255;0;0),(0;128;0)").getCategoryPlot().getRenderer();
		assertEquals(new Color(255, 0, 0), renderer.getSeriesPaint(0));
		assertEquals(new Color(0, 128, 0), renderer.getSeriesPaint(1));
		renderer = chart(TWO_SERIES, "TypeOfChart", "BarChart", "SeriesColor", "(255; 0; 0), (0; 128; 0)")
				.getCategoryPlot().getRenderer();
		assertEquals(new Color(0, 128, 0), renderer.getSeriesPaint(1));

		renderer = chart(TWO_SERIES, "TypeOfChart", "BarChart", "multiColorOn", "false", "HueComponent", "120")
				.getCategoryPlot().getRenderer();
		// Hue comes out as a fraction from 0 to 1, so it is multiplied by 360 and compared to 120
		// degrees within 1. Both series share that hue, and the first is more saturated than the
		// second.
		float[] first = hsb(renderer.getSeriesPaint(0));
		float[] second = hsb(renderer.getSeriesPaint(1));
		assertEquals(120, first[0] * 360, 1);
		assertEquals(120, second[0] * 360, 1);
		assertTrue(first[1] > second[1]);

		JFreeChart chart = chart(TWO_SERIES, "TypeOfChart", "BarChart", "Font", "Serif,20,BOLD",
				"legendOn", "true", "LegendPosition", "right");
		// Both "Serif,20,BOLD" and "Serif, 20, bold" must give a bold size-20 font named SERIF, so
		// spaces and the case of the style word make no difference.
		assertEquals(new Font("SERIF", Font.BOLD, 20), chart.getTitle().getFont());
		assertEquals(RectangleEdge.RIGHT, chart.getLegend().getPosition());
		assertEquals(new Font("SERIF", Font.BOLD, 20),
				chart(TWO_SERIES, "TypeOfChart", "BarChart", "Font", "Serif, 20, bold").getTitle().getFont());
	}

	private static float[] hsb(Object paint) {
		Color c = (Color) paint;
		return Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
	}

	@Test
	public void doubleClickOnBarOpensUrlWithSeriesName() throws Exception {
		// The Url value is a prefix; the clicked item's name is added to it.
		ChartPanel panel = painted(applet(TWO_SERIES, "TypeOfChart", "BarChart", "Url", "detail.html?s="));
		Rectangle bar = null;
		Rectangle background = null;
		// The entities exist only after painting. Pears has three bars, one per quarter, and the
		// loop keeps the last one it finds. The PlotEntity covers the plot background.
		for (Object o : panel.getChartRenderingInfo().getEntityCollection().getEntities()) {
			ChartEntity entity = (ChartEntity) o;
			if (entity instanceof CategoryItemEntity && "Pears".equals(((CategoryItemEntity) entity).getRowKey())) {
				bar = entity.getArea().getBounds();
			}
			if (entity instanceof PlotEntity) {
				background = entity.getArea().getBounds();
			}
		}
		// A single click opens nothing; only a double click does.
		click(panel, bar, 1);
		assertTrue(shown.isEmpty());
		// the plot background has no tooltip and opens nothing
		click(panel, new Rectangle(background.x + 1, background.y + 1, 0, 0), 2);
		assertTrue(shown.isEmpty());
		click(panel, bar, 2);
		// The target is _top, and the resolved URL ends with the bar's series name.
		assertEquals(Arrays.asList("file:/pages/detail.html?s=Pears _top"), shown);

		// a pie without tooltips (no valueLabelsOn) opens the section's name
		panel = painted(applet(with("TypeOfChart", "PieChart", "SeriesLabel", "Apples,Pears",
				"SeriesValues1", "1,3", "Url", "detail.html?s=")));
		Rectangle section = null;
		for (Object o : panel.getChartRenderingInfo().getEntityCollection().getEntities()) {
			if (o instanceof PieSectionEntity && "Pears".equals(((PieSectionEntity) o).getSectionKey())) {
				section = ((ChartEntity) o).getArea().getBounds();
			}
		}
		// Drops the bar chart's entry so the pie assertion sees only its own call.
		shown.clear();
		click(panel, section, 2);
		assertEquals(Arrays.asList("file:/pages/detail.html?s=Pears _top"), shown);
	}

	/** Lays the applet's chart panel out at 600x400 and paints it, which fills its entities. */
	private static ChartPanel painted(GenericChartApplet applet) {
		ChartPanel panel = (ChartPanel) applet.getContentPane();
		panel.setSize(600, 400);
		// Painting into an off-screen image fills the panel's rendering info. Without it the
		// entity lists stay empty and the click tests get null rectangles.
		panel.paint(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB).getGraphics());
		return panel;
	}

	private static void click(ChartPanel panel, Rectangle at, int count) {
		// Clicks at the centre of the rectangle, cut to whole pixels, with the given click count
		// and no modifiers.
		panel.mouseClicked(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, (int) at.getCenterX(),
				(int) at.getCenterY(), count, false));
	}

	@Test
	public void barLabelsOnPutsSeriesLabelsUnderTheBars() throws Exception {
		String[] single = { "TypeOfChart", "BarChart", "SeriesLabel", "Apples,Pears,Plums",
				"CategoriesValue", "2026", "SeriesValues1", "50,30,20" };
		SubCategoryAxis expected = new SubCategoryAxis("");
		expected.addSubCategory("Apples");
		expected.addSubCategory("Pears");
		expected.addSubCategory("Plums");
		// The axis is compared by value with one that has an empty label and the three SeriesLabel
		// entries as sub-categories, in order; either flag produces it.
		assertEquals(expected, chart(single, "barLabelsOn", "true").getCategoryPlot().getDomainAxis());
		assertEquals(expected, chart(single, "sampleLabelsOn", "true").getCategoryPlot().getDomainAxis());
		assertFalse(chart(single).getCategoryPlot().getDomainAxis() instanceof SubCategoryAxis);
		// barLabelsOn, when present, wins over sampleLabelsOn
		assertFalse(chart(single, "barLabelsOn", "false", "sampleLabelsOn", "true").getCategoryPlot()
				.getDomainAxis() instanceof SubCategoryAxis);
	}

	@Test
	public void parameterParsingRules() throws Exception {
		// the SeriesValuesN scan stops at the first gap, so one series is left and the pie is single
		assertTrue(chart(with("TypeOfChart", "PieChart", "SeriesLabel", "A,B", "SeriesValues1", "1,2",
				"SeriesValues3", "3,4")).getPlot() instanceof PiePlot);

		// a leading or trailing comma keeps a blank label in its place
		String[] line = { "TypeOfChart", "LineChart", "CategoriesValue", "Week 1", "SeriesValues1", "1,2" };
		// A blank entry becomes a single-space key rather than being dropped.
		assertEquals(Arrays.asList(" ", "Tue"),
				chart(line, "SeriesLabel", ",Tue").getCategoryPlot().getDataset().getColumnKeys());
		assertEquals(Arrays.asList("Mon", " "),
				chart(line, "SeriesLabel", "Mon,").getCategoryPlot().getDataset().getColumnKeys());

		// colours whose count does not match the rows fall back to the hue
		CategoryItemRenderer renderer = chart(TWO_SERIES, "TypeOfChart", "BarChart", "SeriesColor", "(255;0;0)",
				"HueComponent", "120").getCategoryPlot().getRenderer();
		// Only series 0 is checked. Hue 120 here, rather than the red (hue 0) that was given,
		// shows the single colour was ignored.
		assertEquals(120, hsb(renderer.getSeriesPaint(0))[0] * 360, 1);
	}
}
