/*
 * Reads the applet's HTML parameters into fields, turns them into JFreeChart datasets, builds a
 * pie, bar, stacked bar or line chart, restyles it and shows it in a chart panel. init runs
 * readAllParameter, createDataSet, createChart and applyOption in that order. Each step relies on
 * fields filled by the one before it, such as typeOfChart, the series and category lists,
 * isSingleSeries and isSinglePieChart. A double click on a chart entity opens a page whose address
 * is the Url parameter followed by a name taken from the entity's tooltip or pie key.
 */
import java.awt.Color;
import java.awt.Font;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JApplet;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.SubCategoryAxis;
import org.jfree.chart.entity.PieSectionEntity;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.labels.StandardPieToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.MultiplePiePlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.AbstractCategoryItemRenderer;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.ui.RectangleEdge;
import org.jfree.util.TableOrder;

/**
 * The applet GenericChartApplet implemented for generating chart. All the
 * parameters are mentioned in the html file and read by this file. This applet
 * can generate six type of chart. 1) Pie chart two variation 2) Bar chart two
 * variation This chart can be normal bar or stacked bar also 3) Line chart two
 * variation. Multiple Pie Chart: read one or more
 * series Single Pie Chart: read only one series Bar Chart: multiple series. The
 * first series value start corresponding to first Categories Label. This is
 * accomplished by read all series value one by one and populate the dataset
 * apply color for each bar. Normal Line Chart: Read one series value and
 * populate the dataset, apply color for each line. If the size of CategoriesLabel is 1 then
 * all series value correspond to one Categories Label and all series
 * corresponding to series label
 */
public class GenericChartApplet extends JApplet implements ChartMouseListener {

	private String titleLabel;
	private String axisLabelX;
	private String axisLabelY;
	private String typeOfChart;

	/**
	 * Every flag starts false except isMultiColor. The readers only ever switch a flag away from
	 * its default, so a missing or unrecognised parameter value keeps the default.
	 */
	private boolean is3dMode = false;
	private Boolean isLegend = Boolean.valueOf(false);
	private Boolean isTooltip = Boolean.valueOf(false);
	private Boolean isVerticalLines = Boolean.valueOf(false);
	private Boolean isHorizontalLines = Boolean.valueOf(false);
	private Boolean isBarLineLabels = Boolean.valueOf(false);
	private Boolean isBarLineUnderLabels = Boolean.valueOf(false);
	private Boolean isPieLabelsName = Boolean.valueOf(false);
	private Boolean isMultiColor = Boolean.valueOf(true);
	private Boolean isPercentLabelsOn = Boolean.valueOf(false);
	private Boolean isMyColor = Boolean.valueOf(false);
	private Boolean isStackedBar = Boolean.valueOf(false);
	private Boolean isHorizontalScaleRotated = Boolean.valueOf(false);
	private Boolean isSingleSeries = Boolean.valueOf(false);
	private Boolean isSinglePieChart = Boolean.valueOf(false);
	private RectangleEdge legendPosition = RectangleEdge.BOTTOM;
	private Font newFont = null;
	private boolean isNewFont = false;

	/**
	 * allSeriesLabel holds the SeriesLabel tokens, allSeriesValues holds one list per numbered
	 * SeriesValues parameter, and allSeriesColor holds one colour per SeriesColor entry.
	 */
	private ArrayList<String> allSeriesLabel;
	private ArrayList<ArrayList<Double>> allSeriesValues;
	private ArrayList<Color> allSeriesColor;

	/**
	 * Set to null rather than left empty when CategoriesValue is absent, so the code tests for
	 * null before calling size.
	 */
	private ArrayList<String> allCategoriesValue;

	/**
	 * Holds the Url parameter, or null when it is absent; chartMouseClicked navigates only when it
	 * is non-null.
	 */
	private String strURL;
	private ChartPanel myChartPanel;
	private JFreeChart jfc;
	private DefaultCategoryDataset dataset;
	private DefaultPieDataset piedataset;
	/**
	 * createDataSet fills this axis with names, and applyOption installs it as the domain axis
	 * only when isBarLineUnderLabels is set.
	 */
	private SubCategoryAxis subcategoryaxis;
	private ArrayList<String> allCategories;

	/**
	 * The values below are parameter names passed to getParameter. SERIES_VALUES is only a prefix:
	 * readSeries appends 1, 2, 3 and so on to it.
	 */
	private static final String SERIES_VALUES = "SeriesValues";
	private static final String SERIES_LABEL = "SeriesLabel";
	private static final String CATEGORIES_VALUE = "CategoriesValue";
	private static final String MODE_3D_ON = "3DModeOn";
	private static final String TYPE_OF_CHART = "TypeOfChart";
	private static final String LEGEND_ON = "legendOn";
	/**
	 * valueLabelsOn switches on both tooltips and the value labels drawn on bars and lines.
	 */
	private static final String TOOLTIP_ON = "valueLabelsOn";
	private static final String TITLE_LABEL = "TitleLabel";
	private static final String AXIS_LABEL_X = "AxisLabelX";
	private static final String AXIS_LABEL_Y = "AxisLabelY";
	/**
	 * valueLinesOn drives the range gridlines and defaultGridLinesOn drives the domain gridlines
	 * (see applyOption).
	 */
	private static final String HORIZONTAL_LINES = "valueLinesOn";
	private static final String VERTICAL_LINES = "defaultGridLinesOn";
	private static final String BAR_LINE_LABELS = "BarLineLabels";
	private static final String HORIZONTAL_SCALE_ROTATED = "horizontalScaleRotated";
	private static final String BAR_LABELS_ON = "barLabelsOn";
	private static final String LINE_LABELS_ON = "sampleLabelsOn";
	private static final String BAR_TYPE = "barType";
	private static final String LEGEND_POSITION = "LegendPosition";
	private static final String PIE_LABELS_NAME = "pieLabelsOn";
	private static final String MULTI_COLOR_ON = "multiColorOn";
	private static final String HUE_COMPONENT = "HueComponent";
	private static final String PERCENT_LABEL_ON = "percentLabelsOn";
	private static final String SERIES_COLOR = "SeriesColor";
	private static final String FONT = "Font";
	private static final String URL_PARAM = "Url";

	/**
	 * Each reader only calls getParameter and writes its own fields, so their relative order does
	 * not matter. All of them must finish before createDataSet runs.
	 */
	private void readAllParameter() {
		readTypeAndMode();
		readBooleanParam();
		readLabel();
		readColor();
		readSeries();
		readCategories();
		readLegendPosition();
		readFont();
	}

	/**
	 * This function read the type of chart and is the 3D chart required or not.
	 * if MODE_3D_ON option true then is3dmode true else false
	 * 
	 */
	private void readTypeAndMode() {
		// Flags are matched case-insensitively after trimming, so " True " counts as true. Any
		// other text, such as "yes", leaves the default in place.
		String mode3dStr = getParameter(MODE_3D_ON);
		if ((mode3dStr != null) && mode3dStr.toUpperCase().trim().equals("TRUE")) {
			this.is3dMode = true;
		}
		// TypeOfChart must be present, because a null value throws on toUpperCase. Upper-casing
		// lets "PieChart" match the "PIECHART" tests in createChart and applyOption.
		typeOfChart = getParameter(TYPE_OF_CHART);
		typeOfChart = typeOfChart.toUpperCase();
		typeOfChart = typeOfChart.trim();
	}

	private void readBooleanParam() {
		String legendOnStr = getParameter(LEGEND_ON);
		if ((legendOnStr != null)
				&& legendOnStr.toUpperCase().trim().equals("TRUE")) {
			isLegend = Boolean.valueOf(true);
		}
		String tooltipOnStr = getParameter(TOOLTIP_ON);
		if ((tooltipOnStr != null)
				&& tooltipOnStr.toUpperCase().trim().equals("TRUE")) {
			isTooltip = Boolean.valueOf(true);
			isBarLineLabels = Boolean.valueOf(true);
		}
		String horizontalLineStr = getParameter(HORIZONTAL_LINES);
		if ((horizontalLineStr != null)
				&& horizontalLineStr.toUpperCase().trim().equals("TRUE")) {
			isHorizontalLines = Boolean.valueOf(true);
		}
		String verticalLineStr = getParameter(VERTICAL_LINES);
		if ((verticalLineStr != null)
				&& verticalLineStr.toUpperCase().trim().equals("TRUE")) {
			isVerticalLines = Boolean.valueOf(true);
		}
		// barLabelsOn takes precedence, and sampleLabelsOn is consulted only when barLabelsOn is
		// absent. For example, barLabelsOn=false together with sampleLabelsOn=true leaves the
		// under-labels off.
		String underLabelsStr = null;
		String barLabels = getParameter(BAR_LABELS_ON);
		String lineLabels = getParameter(LINE_LABELS_ON);
		if (barLabels != null) {
			underLabelsStr = barLabels;
		} else {
			underLabelsStr = lineLabels;
		}
		if ((underLabelsStr != null) && underLabelsStr.toUpperCase().trim().equals("TRUE")) {
			isBarLineUnderLabels = Boolean.valueOf(true);
		}
		String pieLabelsNameStr = getParameter(PIE_LABELS_NAME);
		if ((pieLabelsNameStr != null)
				&& pieLabelsNameStr.toUpperCase().trim().equals("TRUE")) {
			isPieLabelsName = Boolean.valueOf(true);
		}
		// This is the one flag that defaults to true; only an exact FALSE turns it off.
		String multiColorStr = getParameter(MULTI_COLOR_ON);
		if ((multiColorStr != null)
				&& multiColorStr.toUpperCase().trim().equals("FALSE")) {
			isMultiColor = Boolean.valueOf(false);
		}
		String percentLabelStr = getParameter(PERCENT_LABEL_ON);
		if ((percentLabelStr != null)
				&& percentLabelStr.toUpperCase().trim().equals("TRUE")) {
			isPercentLabelsOn = Boolean.valueOf(true);
		}
		// STACKED is only recorded here. createChart turns a BARCHART into a STACKCHART when it
		// sees this flag.
		String barTypeStr = getParameter(BAR_TYPE);
		if ((barTypeStr != null)
				&& barTypeStr.toUpperCase().trim().equals("STACKED")) {
			isStackedBar = Boolean.valueOf(true);
		}
		String tilt = getParameter(HORIZONTAL_SCALE_ROTATED);
		if ((tilt != null)
				&& tilt.toUpperCase().trim().equals("TRUE")) {
			isHorizontalScaleRotated = Boolean.valueOf(true);
		}
		this.strURL = getParameter(URL_PARAM);
	}

	/**
	 * BOTTOM, along with any unrecognised value, keeps the RectangleEdge.BOTTOM default.
	 */
	private void readLegendPosition() {
		String legPosition = getParameter(LEGEND_POSITION);
		if (legPosition != null) {
			legPosition = legPosition.toUpperCase().trim();
			if (legPosition.equals("TOP")) {
				legendPosition = RectangleEdge.TOP;
			} else if (legPosition.equals("LEFT")) {
				legendPosition = RectangleEdge.LEFT;
			} else if (legPosition.equals("RIGHT")) {
				legendPosition = RectangleEdge.RIGHT;
			}
		}
	}

	private void readLabel() {
		titleLabel = getParameter(TITLE_LABEL);
		axisLabelX = getParameter(AXIS_LABEL_X);
		axisLabelY = getParameter(AXIS_LABEL_Y);
	}

	/**
	 * SeriesColor lists comma-separated entries, each holding red, green and blue separated by
	 * semicolons, with parentheses optional. For example, "(255;0;0),(0;128;0)" gives two colours.
	 * A missing component, non-numeric text or a value outside 0..255 throws. isMyColor is set
	 * only after every entry has parsed.
	 */
	private void readColor() {
		int r, g, b;
		allSeriesColor = new ArrayList<Color>();
		String tempStr = getParameter(SERIES_COLOR);
		if (tempStr != null) {
			tempStr = tempStr.replace('(', ' ');
			tempStr = tempStr.replace(')', ' ');
			String[] colorTokens = tempStr.split(",");
			for (int i = 0; i < colorTokens.length; i++) {
				colorTokens[i] = colorTokens[i].trim();
				String[] rgbTokens = colorTokens[i].split(";");
				r = Integer.parseInt(rgbTokens[0].trim());
				g = Integer.parseInt(rgbTokens[1].trim());
				b = Integer.parseInt(rgbTokens[2].trim());
				Color c = new Color(r, g, b);
				allSeriesColor.add(c);
			}
			isMyColor = true;
		}
	}

	/**
	 * Reads SeriesValues1, SeriesValues2 and so on until the first number that has no parameter,
	 * so a gap in the numbering ends the reading. Each value is split on commas and parsed as a
	 * double.
	 */
	private void readSeries() {
		allSeriesValues = new ArrayList<ArrayList<Double>>();
		String tempStr = null, token = null;
		String[] temp = null;
		ArrayList<Double> tempArrData;
		boolean isNext = true;
		int k = 0;

		while (isNext) {
			k++;
			tempStr = getParameter(SERIES_VALUES + k);
			if (tempStr != null) {
				// Now separate the string according to the "," and get the
				// double value for single series
				temp = tempStr.split(",");
				tempArrData = new ArrayList<Double>();
				for (int i = 0; i < temp.length; i++) {
					tempArrData.add(Double.parseDouble(temp[i]));
				}
				allSeriesValues.add(tempArrData);
			} else {
				isNext = false;
			}
		}
		// k stops one past the last parameter found. For example, three series make the loop try k
		// = 1 to 4, so k - 1 = 3. Only exactly one series marks the chart as single-series.
		if (k - 1 == 1) {
			isSingleSeries = Boolean.valueOf(true);
		}
		allSeriesLabel = new ArrayList<String>();
		String tempSeriesLabel = getParameter(SERIES_LABEL);
		if (tempSeriesLabel != null) {
			// StringTokenizer drops empty tokens. Padding a trailing or leading comma with a space
			// keeps a blank label at that end, so "A,B," gives "A", "B", " ". An empty middle
			// entry such as "A,,B" is still dropped. Tokens are not trimmed, so "A, B" yields "
			// B".
			if (tempSeriesLabel.endsWith(",")) {
				tempSeriesLabel += " ";
			}
			if (tempSeriesLabel.startsWith(",")) {
				tempSeriesLabel = " " + tempSeriesLabel;
			}
			StringTokenizer st1 = new StringTokenizer(tempSeriesLabel, ",");
			while (st1.hasMoreTokens()) {
				token = st1.nextToken();
				allSeriesLabel.add(token);
			}
		}
	}

	/**
	 * Splits CategoriesValue exactly as readSeries splits SeriesLabel, including the blank padding
	 * at either end.
	 */
	private void readCategories() {
		allCategoriesValue = new ArrayList<String>();
		String token;
		String tempCategories = getParameter(CATEGORIES_VALUE);
		if (tempCategories != null) {
			if (tempCategories.endsWith(",")) {
				tempCategories += " ";
			}
			if (tempCategories.startsWith(",")) {
				tempCategories = " " + tempCategories;
			}
			StringTokenizer st1 = new StringTokenizer(tempCategories, ",");
			while (st1.hasMoreTokens()) {
				token = st1.nextToken();
				allCategoriesValue.add(token);
			}
		} else {
			allCategoriesValue = null;
		}
	}

	/**
	 * Font parameter contains the font name, the size and optionally the style
	 * (BOLD, otherwise italic; a fourth entry gives bold italic). The font
	 * parameter is read and new Font is created. When no font parameter is
	 * specified, the chart keeps its default fonts.
	 * 
	 */
	void readFont() {
		String fontValue = null;
		String[] fontAtt = null;
		fontValue = getParameter(FONT);
		if (fontValue != null) {
			fontAtt = fontValue.split(",");
			// Upper-casing applies to the font name too. Entries are trimmed, so "Serif, 20, bold"
			// reads like "Serif,20,BOLD".
			for (int i = 0; i < fontAtt.length; i++) {
				fontAtt[i] = fontAtt[i].toUpperCase().trim();
			}
			String name = fontAtt[0];
			// A missing size entry throws here.
			int size = Integer.parseInt(fontAtt[1]);
			int style = Font.PLAIN;
			// With three entries, BOLD gives bold and any other third entry gives italic. Exactly
			// four entries give bold italic whatever they contain, and five or more entries leave
			// the font plain.
			if (fontAtt.length == 3) {
				if (fontAtt[2].equals("BOLD")) {
					style = Font.BOLD;
				} else {
					style = Font.ITALIC;
				}
			}
			if (fontAtt.length == 4) {
				style = Font.BOLD | Font.ITALIC;
			}
			newFont = new Font(name, style, size);
			if (newFont != null) {
				// Tells applyOption to apply newFont to the title, the legend and, for bar charts,
				// the axis labels.
				isNewFont = true;
			}
		}
	}

	/**
	 * Fills the category dataset, the pie dataset and the sub-category axis
	 * from the series and category values.
	 */
	private void createDataSet() {
		dataset = new DefaultCategoryDataset();
		subcategoryaxis = new SubCategoryAxis("");
		piedataset = new DefaultPieDataset();
		// A single-series line chart puts every value under one row, named by the lone category or
		// "", with one column per series label. For example, SeriesValues1=3,5 with
		// SeriesLabel=Jan,Feb gives columns Jan=3 and Feb=5. There must be at least as many labels
		// as values.
		if (typeOfChart.equals("LINECHART") && allSeriesValues.size() == 1) {
			ArrayList<Double> seriesValues = allSeriesValues.get(0);
			String categoryName =  "";
			
			if(allCategoriesValue != null && allCategoriesValue.size() == 1){
				categoryName = allCategoriesValue.get(0);
			}
			for (int index = 0; index < seriesValues.size(); index++) {
				dataset.addValue(seriesValues.get(index), categoryName, allSeriesLabel.get(index));
			}
		} else {
			// The single-series bar or pie path. categoryName is set only when there is exactly
			// one category, and seriesName is set only when there is exactly one label.
			if (allSeriesValues.size() == 1) {
				ArrayList<Double> seriesValues = allSeriesValues.get(0);
				String categoryName = null;
				if(allCategoriesValue != null && allCategoriesValue.size() == 1){
					categoryName = allCategoriesValue.get(0);
				}
				String seriesName = "";
				if(allSeriesLabel != null && allSeriesLabel.size()==1) {
				  seriesName = allSeriesLabel.get(0);
				}
				for (int index = 0; index < seriesValues.size(); index++) {
					// The sub-category name comes from the category at this index when there is
					// one label or none, and from the label at this index when there are several
					// labels. It falls back to seriesName when there are no categories.
					String subCategory = seriesName;
					if(allSeriesLabel != null && allSeriesLabel.size() >0) {
						if((allSeriesLabel.size() ==1)) {
						  if(allCategoriesValue != null && allCategoriesValue.size() >0) {
							   subCategory = allCategoriesValue.get(index);
						  }
						} else {
						  subCategory = allSeriesLabel.get(index);
						}
					}else {
						 if(allCategoriesValue != null && allCategoriesValue.size() >0) {
						   subCategory = allCategoriesValue.get(index);
					     }
					}
					subcategoryaxis
							.addSubCategory(subCategory);
					// The column key is the lone category when there is exactly one, otherwise the
					// category at this index, otherwise "".
					String catName = "";
					if (categoryName == null) {
						if (allCategoriesValue != null
								&& allCategoriesValue.size() > 0) {
							catName = allCategoriesValue.get(index);
						}
					} else {
						catName = categoryName;
					}
					// Values are stored only when labels exist. The row key is the lone label or
					// else the label at this index. For example, SeriesLabel=Sales,
					// CategoriesValue=Q1,Q2 and values 4,6 give row Sales with Q1=4 and Q2=6, plus
					// pie sections Q1=4 and Q2=6. Without labels, only the sub-category axis gets
					// filled.
					if (allSeriesLabel != null && allSeriesLabel.size() > 0) {
						dataset.addValue(seriesValues.get(index),
								((seriesName.length() == 0) ? allSeriesLabel.get(index) : seriesName), catName);
						// The pie dataset is keyed by sub-category, so a single SeriesLabel over
						// several categories gives one section per category.
						piedataset.setValue(subCategory, seriesValues.get(index));
					}
				}
			} else {
				// With several series there is one row per label and one column per category.
				// CategoriesValue must be present, and each series needs at least as many values
				// as there are categories. Series beyond the label count and extra values are
				// ignored.
				for (int i = 0; i < allSeriesLabel.size(); i++) {
					for (int j = 0; j < allCategoriesValue.size(); j++) {
						ArrayList<Double> seriesValues = allSeriesValues.get(i);
						dataset.addValue(seriesValues.get(j), allSeriesLabel.get(i),
								allCategoriesValue.get(j));
					}
				}
			}
		}
	}

	/**
	 * Chart factory class to generate parameterised chart. We change the
	 * property of chart latter in applyoption function.
	 * 
	 */
	private void createChart() {
		// Missing title and axis labels become empty strings before they reach ChartFactory.
		String titleLabelFinal = (titleLabel != null) ? titleLabel : "";
		String axisLabelXFinal = (axisLabelX != null) ? axisLabelX : "";
		String axisLabelYFinal = (axisLabelY != null) ? axisLabelY : "";

		// typeOfChart is rewritten so that the later branches here, and the type tests in
		// applyOption, see STACKCHART rather than BARCHART.
		if (isStackedBar && typeOfChart.equals("BARCHART")) {
			typeOfChart = "STACKCHART";
		}

		// One series uses piedataset for a single pie. Several series use a multiple pie in which
		// TableOrder.BY_COLUMN draws one pie per category with a section per series.
		// isSinglePieChart records which plot class applyOption must cast to. A TypeOfChart
		// matching none of the four names leaves jfc null, and applyOption then throws.
		if (typeOfChart.equals("PIECHART") && is3dMode) {
			if(isSingleSeries) {
				isSinglePieChart = true;
				jfc = ChartFactory.createPieChart3D(titleLabelFinal, piedataset,
					isLegend.booleanValue(), isTooltip.booleanValue(), false);
			} else {
				jfc = ChartFactory.createMultiplePieChart3D(titleLabelFinal,
						dataset, TableOrder.BY_COLUMN, isLegend.booleanValue(),
						isTooltip.booleanValue(), false);
			}
		}
		if (typeOfChart.equals("PIECHART") && !is3dMode) {
			if(isSingleSeries) {
				isSinglePieChart = true;
				jfc = ChartFactory.createPieChart(titleLabelFinal, piedataset,
					isLegend.booleanValue(), isTooltip.booleanValue(), false);
			} else {
				jfc = ChartFactory.createMultiplePieChart(titleLabelFinal,
						dataset, TableOrder.BY_COLUMN, isLegend.booleanValue(),
						isTooltip.booleanValue(), false);
			}
		}
		if (typeOfChart.equals("BARCHART") && is3dMode) {
			jfc = ChartFactory.createBarChart3D(titleLabelFinal, axisLabelXFinal,
					axisLabelYFinal, dataset, PlotOrientation.VERTICAL,
					isLegend.booleanValue(), isTooltip.booleanValue(), false);
			// Bar and stacked charts tilt category labels 45 degrees only when
			// horizontalScaleRotated is set. Both line charts always tilt them.
			if(isHorizontalScaleRotated) {
				 jfc.getCategoryPlot().getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.UP_45);
			}
		}
		if (typeOfChart.equals("BARCHART") && !is3dMode) {
			jfc = ChartFactory.createBarChart(titleLabelFinal, axisLabelXFinal,
					axisLabelYFinal, dataset, PlotOrientation.VERTICAL,
					isLegend.booleanValue(), isTooltip.booleanValue(), false);
			if(isHorizontalScaleRotated) {
				jfc.getCategoryPlot().getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.UP_45);
			}
		}
		if (typeOfChart.equals("LINECHART") && is3dMode) {
			jfc = ChartFactory.createLineChart3D(titleLabelFinal,
					axisLabelXFinal, axisLabelYFinal, dataset,
					PlotOrientation.VERTICAL, isLegend.booleanValue(), isTooltip.booleanValue(),
					false);
			jfc.getCategoryPlot().getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.UP_45);
		}
		// The 2D line chart always gets a legend, whatever legendOn says, whereas the 3D line
		// chart follows legendOn.
		if (typeOfChart.equals("LINECHART") && !is3dMode) {
			//Force legend for line chart
			jfc = ChartFactory.createLineChart(titleLabelFinal,
					axisLabelXFinal, axisLabelYFinal, dataset,
					PlotOrientation.VERTICAL, true , isTooltip.booleanValue(),
					false);
			jfc.getCategoryPlot().getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.UP_45);
		}
		if (typeOfChart.equals("STACKCHART") && is3dMode) {
			jfc = ChartFactory.createStackedBarChart3D(titleLabelFinal,
					axisLabelXFinal, axisLabelYFinal, dataset,
					PlotOrientation.VERTICAL, isLegend.booleanValue(),
					isTooltip.booleanValue(), false);
			if(isHorizontalScaleRotated) {
				jfc.getCategoryPlot().getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.UP_45);
			}
		}
		if (typeOfChart.equals("STACKCHART") && !is3dMode) {
			jfc = ChartFactory.createStackedBarChart(titleLabelFinal,
					axisLabelXFinal, axisLabelYFinal, dataset,
					PlotOrientation.VERTICAL, isLegend.booleanValue(),
					isTooltip.booleanValue(), false);
			if(isHorizontalScaleRotated) {
				jfc.getCategoryPlot().getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.UP_45);
			}
		}
	}

	/**
	 * add each generated parameter into chart property. This function "set" the
	 * property or the chart generated from parameter. We change the property.
	 * 
	 */
	void applyOption() {
		// Every non-pie type is built on a CategoryPlot, so both casts hold for the four category
		// chart kinds.
		if (!typeOfChart.equals("PIECHART")) {
			CategoryPlot cp = (CategoryPlot) jfc.getPlot();
			AbstractCategoryItemRenderer renderer = (AbstractCategoryItemRenderer) cp
					.getRenderer();
			renderer.setItemLabelsVisible(isBarLineLabels.booleanValue());
			renderer.setItemLabelGenerator(new StandardCategoryItemLabelGenerator());
			// The "{0}: {2}" tooltip gives the series key, a colon and the value.
			// chartMouseClicked later cuts the text at the first colon to get the series key.
			renderer.setToolTipGenerator(new StandardCategoryToolTipGenerator(
					"{0}: {2}", NumberFormat.getNumberInstance()));
			cp.setDomainGridlinesVisible(isVerticalLines.booleanValue());
			cp.setRangeGridlinesVisible(isHorizontalLines.booleanValue());
			NumberAxis axis = (NumberAxis) cp.getRangeAxis();
			// Integer tick units keep the value axis from labelling fractional steps.
			axis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			
			// Custom colouring applies only when multiColorOn is FALSE or SeriesColor was given.
			// Explicit colours are used only if their count equals the number of series. Otherwise
			// HueComponent shading is used if that parameter is present, and if not, JFreeChart's
			// default palette stays.
			if(!isMultiColor.booleanValue() || isMyColor) {
			    Color shadeColor = null;
			    String myHue = getParameter(HUE_COMPONENT);
			    CategoryDataset dataset = cp.getDataset();
			    if((isMyColor == true) && (allSeriesColor.size() == dataset.getRowCount())) {
			    	for(int i=0; i< dataset.getRowCount();i++) {
				          renderer.setSeriesPaint(i, allSeriesColor.get(i));
			        }
			    }
			    else if (myHue != null) {
				    // shades of the given hue, saturation falling per series
				    double h = Float.parseFloat(myHue.trim())/360.0;
				    double s = 1.0f;
				    double b = 1.0f;
				    // Dividing by count + 1 spreads the saturations evenly above zero. For
				    // example, HueComponent=120 with three series gives h = 1/3, a step of 0.25,
				    // and saturations of 0.75, 0.5 and 0.25 at full brightness.
				    double decrement = s/(dataset.getRowCount()+1);
				    for (int i=0; i < dataset.getRowCount(); i++) {
					    s = s - decrement;
					    if(s < 0) {
						  s = 0f;
						}
					    int rgb = Color.HSBtoRGB((float)h, (float)s,(float) b);
					    shadeColor = new Color(rgb);
					    renderer.setSeriesPaint(i, shadeColor);
				    }
			    }
			}
			// Caps each bar at 5% of the axis length so that a few categories don't produce very
			// wide bars.
			if(typeOfChart.equals("BARCHART") || typeOfChart.equals("STACKCHART")) {
					((BarRenderer) cp.getRenderer()).setMaximumBarWidth(0.05f);
			}
			// The sub-category axis has names only from the single-series path of createDataSet.
			// In the multi-series path it carries no sub-categories.
			if (isBarLineUnderLabels) {
				cp.setDomainAxis(subcategoryaxis);
			}
		} else {
			// A MultiplePiePlot draws every pie from one template chart, so styling the template's
			// PiePlot styles all of the pies.
			PiePlot pie = null;
			MultiplePiePlot multiplePiePlot = null;
			DefaultPieDataset pieDataset = null;
			if(!isSinglePieChart) {
			   multiplePiePlot = (MultiplePiePlot) jfc.getPlot();
			   pie  = (PiePlot) multiplePiePlot.getPieChart().getPlot();
			}
			if(isSinglePieChart) {
			  pie = (PiePlot) jfc.getPlot();
			}
			// {0} is the section key, {1} the value and {2} the percentage. For example, sections
			// Q1=4 and Q2=6 label the first one "Q1: 4: 40%".
			if (isPieLabelsName && isPercentLabelsOn) {
				pie.setLabelGenerator(new StandardPieSectionLabelGenerator(
						"{0}: {1}: {2}", NumberFormat.getNumberInstance(),
						NumberFormat.getPercentInstance()));
			} else if (isPieLabelsName && !isPercentLabelsOn) {
				pie.setLabelGenerator(new StandardPieSectionLabelGenerator(
						"{0}"));
				pie.setSimpleLabels(true);
			} else if (isPercentLabelsOn) {
				pie.setLabelGenerator(new StandardPieSectionLabelGenerator(
						"{2}"));
				pie.setSimpleLabels(true);
			} else {
				// A null generator draws no section labels.
				pie.setLabelGenerator(null);
			}
			if (isTooltip) {
				pie.setToolTipGenerator(new StandardPieToolTipGenerator(
						"{0}: {1}: {2}", NumberFormat.getNumberInstance(),
						NumberFormat.getPercentInstance()));
			}
			// Zero-valued sections are left out rather than drawn as empty slivers.
			pie.setStartAngle(290);
			pie.setCircular(true);
			pie.setIgnoreZeroValues(true);
			if (!isMultiColor.booleanValue() || isMyColor) {
				CategoryDataset dataset = null;
				double h,s;
				String myHue;
				Color shadeColor = null;
				int rowCount;
				// In a multiple pie the series (rows) are the sections of each pie, so colours are
				// counted by row. A single pie counts its items.
				if(!isSinglePieChart) {
					dataset = multiplePiePlot.getDataset();
					rowCount = dataset.getRowCount();
				} else {
					pieDataset = (DefaultPieDataset) pie.getDataset();
					rowCount = pieDataset.getItemCount();
				}
				myHue = getParameter(HUE_COMPONENT);
				// Colours are keyed by section key, so in a multiple pie the same series gets the
				// same colour in every pie. They apply only when their count matches rowCount.
				if((isMyColor == true) && (allSeriesColor.size() == rowCount)) {
					for (int i = 0; i < rowCount; i++) {
						if(!isSinglePieChart) {
						    Comparable sectionKey = dataset.getRowKey(i);
						    if (sectionKey != null) {
						       pie.setSectionPaint(sectionKey, allSeriesColor.get(i));
						    }	
						} else {
						  pie.setSectionPaint(pieDataset.getKey(i), allSeriesColor.get(i));
                        }
                    }
                }
                else if (myHue != null) {
					h = Float.parseFloat(myHue.trim()) / 360.0;
					s = 1.0f;
					double b = 1.0f;
					double decrement = s / (rowCount + 1);
					for (int i = 0; i < rowCount; i++) {
						s = s - decrement;
						if (s < 0) {
							s = 0f;
						}
						if ((isMyColor == true)
								&& (allSeriesColor.size() == rowCount)) {
							shadeColor = allSeriesColor.get(i);
						}
						if(!isSinglePieChart) {
						    Comparable sectionKey = dataset.getRowKey(i);
						    if (sectionKey != null) {
							 shadeColor = new Color(Color.HSBtoRGB((float) h,
									(float) s, (float) b));
							 pie.setSectionPaint(sectionKey,
									shadeColor);
						    }	
						} else {
							 shadeColor = new Color(Color.HSBtoRGB((float) h,
										(float) s, (float) b));
						  pie.setSectionPaint(pieDataset.getKey(i),shadeColor);
                        }
                    }
                }
            }
        }
        // The legend is moved only when legendOn is set, so the forced legend of a 2D line chart
        // stays at the bottom otherwise.
        if (isLegend) {
			jfc.getLegend().setPosition(legendPosition);
		}
		
		jfc.setBackgroundPaint(Color.white);
		// Only a chart whose type is still BARCHART gets the new font on its axis labels, so
		// stacked and line charts keep their default axis fonts.
		if (isNewFont) {
			jfc.getTitle().setFont(newFont);
			if (isLegend) {
				jfc.getLegend().setItemFont(newFont);
			}
			if (typeOfChart.equals("BARCHART")) {
				CategoryPlot myPlot = jfc.getCategoryPlot();
				myPlot.getDomainAxis().setLabelFont(newFont);
				myPlot.getRangeAxis().setLabelFont(newFont);
			}
		}
	}

	/**
	 * On a double click on a chart entity this navigates to another web page.
	 * The page URL is the URL parameter of the applet followed by the text
	 * before the first colon of the entity's tooltip, or the key of a pie section
	 * drawn without tooltips.
	 * 
	 */
	public void chartMouseClicked(ChartMouseEvent cme) {
		if ((cme.getTrigger().getClickCount() == 2) && (cme.getEntity() != null)) {
			String toolTipStr;
			if (this.strURL != null) {
				toolTipStr = cme.getEntity().getToolTipText();
				// A pie section drawn without tooltips is named by its key. Other entities without
				// a tooltip, such as the title, legend or plot background, open nothing.
				if ((toolTipStr == null) && (cme.getEntity() instanceof PieSectionEntity)) {
					toolTipStr = ((PieSectionEntity) cme.getEntity()).getSectionKey() + ":";
				}
				if (toolTipStr == null) {
					return;
				}
				// For example, the tooltip "Sales: 4" with a Url parameter of U opens U + "Sales",
				// resolved against the document base, in the top frame. A tooltip without a colon
				// throws on substring. A malformed URL is caught and nothing opens.
				String actionParameter = toolTipStr.substring(0, toolTipStr
						.indexOf(":"));
				try {
					getAppletContext().showDocument(
							new URL(getDocumentBase(), this.strURL
									+ actionParameter), "_top");
				} catch (MalformedURLException e) {
				}
			}
		}
	}

	/**
	 * Mouse moves are ignored; the method exists only to complete the ChartMouseListener
	 * interface.
	 */
	public void chartMouseMoved(ChartMouseEvent cme) {
	}

	/**
	 * read all parameter subsequently create a dataset and populate it, then
	 * create the chart skeleton with the minimum information, apply all option
	 * after texturize the generated chart and create a panel contain the
	 * generated chart.
	 * 
	 */
	@Override
	public void init() {
		readAllParameter();
		createDataSet();
		createChart();
		applyOption();
		// The panel is created without its properties, save, print and zoom menu entries, but with
		// tooltips enabled.
		myChartPanel = new ChartPanel(jfc, false, false, false, false, true);
		// Registering the applet sends double clicks on the chart to chartMouseClicked.
		myChartPanel.addChartMouseListener(this);
		myChartPanel.setBackground(Color.white);
		this.setContentPane(myChartPanel);
		this.setBackground(Color.white);
	}
}
