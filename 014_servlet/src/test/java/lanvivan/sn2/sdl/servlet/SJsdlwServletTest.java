/*
 * Runs the list, URL transfer and service status servlets against a temporary SVP home from
 * SvpHomeFixture. setUp adds a second unit copied from the first. Requests and responses are
 * dynamic proxies that store what the servlet does in this class's fields: the forward path, the
 * redirect target and the written body. Each test then checks the HTML or those fields. Parameters
 * put into params before calling request() are what getParameter returns.
 */
package lanvivan.sn2.sdl.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import lanvivan.manage.server.SvpHomeFixture;

/**
 * The storage device list page and the URL transfer, on a copy of the example SVP with a second unit.
 */
public class SJsdlwServletTest {

	/**
	 * Id of the second unit; setUp copies the fixture's unit folder to this id.
	 */
	private static final String DKC2 = "836000410002";

	/**
	 * Gives each test its own fresh root, so file changes made by one test do not reach the next.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private SvpHomeFixture svp;

	/** Body that the servlet wrote */
	private final StringWriter body = new StringWriter();
	/** Where the servlet redirected (null: no redirect) */
	private String redirect;
	/** Where the servlet forwarded (null: no forward) */
	private String forward;
	/** Parameters of the request */
	private final Map<String, String> params = new HashMap<String, String>();

	@Before
	public void setUp() throws Exception {
		svp = new SvpHomeFixture(tmp.getRoot());
		SvpHomeFixture.copy(svp.file("wk/" + SvpHomeFixture.DKC).toPath(), svp.file("wk/" + DKC2).toPath());
		svp.write("wk/" + DKC2 + "/dkc.properties", svp.read("wk/" + DKC2 + "/dkc.properties").replace("410001", "410002"));
		svp.write("wk/" + DKC2 + "/notice.properties", "com.elbelio.lanvivan.storage.nickname=second <&> unit\n");
	}

	@Test
	public void listPageShowsEachUnitOfTheSvp() throws Exception {
		new SJsdlwStorageDeviceListServlet().doGet(request(), response());

		String html = body.toString();
		assertTrue(html.contains("id='UnitPanel_836000410001'"));
		assertTrue(html.contains(">example</div>"));
		assertTrue(html.contains(">410001</div>"));
		assertTrue(html.contains("id='UnitPanel_836000410002'"));
		assertTrue(html.contains(">second &lt;&amp;> unit</div>"));
		assertTrue(html.contains(">410002</div>"));
		// stopped units have no link to their SN2
		assertFalse(html.contains("<a href"));
		// No state files were written in this test, so both units show as stopped.
		assertTrue(html.contains(">Stopped</div>"));
	}

	@Test
	public void listPageWithoutUnitsShowsTheEmptyGuidance() throws Exception {
		// Removing both unit folders leaves the work folder with no units.
		deleteUnit(SvpHomeFixture.DKC);
		deleteUnit(DKC2);

		new SJsdlwStorageDeviceListServlet().doGet(request(), response());

		String html = body.toString();
		assertTrue(html.contains("class='SJsdlwUnitListScroll-empty'"));
		assertTrue(html.contains("There is no storage device to display."));
		assertFalse(html.contains("UnitPanel_"));
	}

	@Test
	public void listPageShowsAnErrorDialogWhenTheSvpHasNoWorkFolder() throws Exception {
		// SVP_HOME now names a folder that does not exist. The page shows the error dialog with
		// the default code 21041-005000 and no unit list.
		System.setProperty("SVP_HOME", new File(tmp.getRoot(), "none").getPath());

		new SJsdlwStorageDeviceListServlet().doGet(request(), response());

		String html = body.toString();
		assertTrue(html.contains("id='ErrorPseudoDialog'"));
		assertTrue(html.contains("21041-005000"));
		assertFalse(html.contains("id='UnitList'"));
	}

	@Test
	public void transferRedirectsToTheOnlyReadyUnit() throws Exception {
		// Only the first unit's services run, so there is exactly one ready unit. Its path is the
		// redirect target. getRequestDispatcher is never called, so forward stays null.
		setRunning(SvpHomeFixture.DKC);

		new SJsdlwURLTransferServlet().doGet(request(), response());

		assertEquals("/sn2/836000410001/", redirect);
		assertNull(forward);
	}

	@Test
	public void transferForwardsToTheListWithoutAUniqueReadyUnit() throws Exception {
		// none ready
		new SJsdlwURLTransferServlet().doGet(request(), response());
		assertNull(redirect);
		assertEquals("SJsdlwStorageDeviceList", forward);

		// two ready
		forward = null;
		setRunning(SvpHomeFixture.DKC);
		setRunning(DKC2);
		new SJsdlwURLTransferServlet().doGet(request(), response());
		assertNull(redirect);
		assertEquals("SJsdlwStorageDeviceList", forward);
	}

	@Test
	public void serviceStatusDialogListsTheServicesOfTheUnit() throws Exception {
		setRunning(SvpHomeFixture.DKC);
		params.put("unitId", SvpHomeFixture.DKC);
		params.put("unitType", "DKC200");
		params.put("serialNum", "410001");

		new SJsdlwServiceStatusServlet().doGet(request(), response());

		String html = body.toString();
		assertTrue(html.contains("<title>Service Status (DKC200 S/N 410001)</title>"));
		assertTrue(html.contains("<td>ASSIST</td>"));
		assertTrue(html.contains("<td>SMI</td>"));
		assertTrue(html.contains("</span>Ready</td>"));
	}

	@Test
	public void serviceStatusDialogWithoutAUnitShowsTheInvalidParameterMessage() throws Exception {
		// params is empty, so every getParameter returns null. This leads to the warning message
		// 21041-007011.
		new SJsdlwServiceStatusServlet().doGet(request(), response());

		String html = body.toString();
		assertTrue(html.contains("id='messageDialogBody'"));
		assertTrue(html.contains("21041-007011"));
		assertTrue(html.contains("SJsdlwMessageIcon-WARNING"));
	}

	/** Marks a unit's services (the stand-ins' state files) as running. */
	private void setRunning(String dkc) throws IOException {
		// Writing these two state files makes the unit's services count as running, as in the list
		// test.
		svp.write("wk/" + dkc + "/assist/astservice.state", "1\n");
		svp.write("wk/" + dkc + "/SMI/hitachi/provider.state", "running\n");
	}

	private void deleteUnit(String dkc) throws IOException {
		// Deletes the unit folder and everything in it.
		org.apache.commons.io.FileUtils.deleteDirectory(svp.file("wk/" + dkc));
	}

	/**
	 * Every other request method returns null. A method with a primitive return type would throw
	 * NullPointerException, since the proxy's null can't be unboxed.
	 */
	private HttpServletRequest request() {
		final RequestDispatcher dispatcher = (RequestDispatcher) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { RequestDispatcher.class }, (proxy, method, args) -> null);
		return (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletRequest.class }, (proxy, method, args) -> {
					if ("getRequestDispatcher".equals(method.getName())) {
						// Records the path and returns a dispatcher whose methods all do nothing,
						// so a forward renders nothing into body.
						forward = (String) args[0];
						return dispatcher;
					}
					if ("getParameter".equals(method.getName())) {
						return params.get(args[0]);
					}
					return null;
				});
	}

	private HttpServletResponse response() {
		// Each response() call makes a new writer, but they all write into the same body.
		final PrintWriter writer = new PrintWriter(body, true);
		return (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletResponse.class }, (proxy, method, args) -> {
					if ("getWriter".equals(method.getName())) {
						return writer;
					}
					if ("sendRedirect".equals(method.getName())) {
						// There is no early return; sendRedirect is void, so the shared null
						// return below serves it.
						redirect = (String) args[0];
					}
					return null;
				});
	}
}
