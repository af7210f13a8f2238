/*
 * Checks the filter rule syntax through AbpAPI, using one rule list loaded once for all tests. The
 * list is given to a ResourceRegister whose hooks do nothing, so the matcher only knows the public
 * suffix list and these rules. Each test asks either whether a URL of a content type is blocked on
 * a single-frame page, or which hiding selectors a page gets. The list mixes valid rules with a
 * comment and malformed rules, so that commentsAndBadRulesAreIgnored can show the bad ones are
 * dropped without losing the rules after them.
 */
package com.ly.abplib;

import com.ly.abplib.parser.ContentType;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rule syntax the matcher rests on, through AbpAPI with rules added as a register adds them.
 */
public class AbpRulesTest {
    private static final int SCRIPT = ContentType.CONTENT_TYPE_SCRIPT;
    private static final int IMAGE = ContentType.CONTENT_TYPE_IMAGE;
    private static AbpAPI api;

    @BeforeClass
    public static void setUp() throws Exception {
        // Drops any existing instance so getInstance returns a fresh one without rules from other
        // test classes.
        AbpAPI.removeStatic();
        api = AbpAPI.getInstance();
        // Empty hooks: no database or bundled resources are loaded, only what is added below.
        ResourceRegister register = new ResourceRegister() {
            public void initDbHelper() {
            }

            public void initResource() {
            }

            public void releaseResource() {
            }
        };
        api.setResourceRegister(register);
        // Path relative to the working directory; the list decides where a site boundary lies for
        // third-party checks.
        register.loadPublicSuffixList("src/main/assets/publicSuffixList.properties");
        register.addFilters(Arrays.asList(
                "[Adblock Plus 2.0]",
                "||media.example.net^$image",
                "||track.example.net^$third-party",
                "/AdFrame.$match-case",
                "||cdn.example.org/promo/$domain=example.com|~safe.example.com",
                "||ads2.example.org^",
                "@@||ads2.example.org/ok/",
                "@@||trusted.example.com^$document",
                "@@||quiet.example.com^$elemhide",
                "||anchored.example.com^",
                "||cdn.shop.co.uk^$third-party",
                "! ||commented.example.com^",
                "||badopt.example.com^$nosuchoption",
                "/[unclosed/",
                "/banner[0-9]+\\.gif/",
                "||after.example.com^",
                "a.example.com,,b.example.com##.bad-domains",
                "#?#div:-abp-has(.no-domain)",
                "example.org#?#div:-abp-has(.sponsored)",
                "shop.example.net##.shop-ad",
                "foo.example.com#@#.early-exception",
                "##.early-exception",
                "##.everywhere"));
    }

    @AfterClass
    public static void tearDown() {
        api.onDestory();
    }

    /**
     * The page is the only frame address passed to the matcher.
     */
    private static boolean blocked(String url, int type, String page) {
        return api.matches(url, type, new String[]{page});
    }

    private static List<String> hidden(String page) {
        // The host comes from the same API the matcher uses, so it is split the same way.
        String host = api.getHostFromURL(page);
        return api.getElementHidingSelectors(page, host, new String[]{page}, new AtomicBoolean(false));
    }

    @Test
    public void optionsNarrowWhatABlockingRuleMatches() {
        String page = "https://www.example.com/";
        assertTrue(blocked("https://media.example.net/a.png", IMAGE, page));
        // $image restricts the rule to images, so a script from the same host passes.
        assertFalse(blocked("https://media.example.net/a.js", SCRIPT, page));

        // From a page on example.net the tracker is first-party, and $third-party does not apply.
        assertFalse(blocked("https://track.example.net/t.js", SCRIPT, "https://www.example.net/"));
        assertTrue(blocked("https://track.example.net/t.js", SCRIPT, page));

        assertTrue(blocked("https://x.example.org/AdFrame.html", SCRIPT, page));
        // $match-case makes "/AdFrame." miss the lower-case path.
        assertFalse(blocked("https://x.example.org/adframe.html", SCRIPT, page));

        assertTrue(blocked("https://cdn.example.org/promo/p.js", SCRIPT, "https://news.example.com/"));
        assertFalse(blocked("https://cdn.example.org/promo/p.js", SCRIPT, "https://safe.example.com/"));
        // example.org is not in the domain list, and safe.example.com is excluded by "~".
        assertFalse(blocked("https://cdn.example.org/promo/p.js", SCRIPT, "https://example.org/"));
    }

    @Test
    public void exceptionRulesAllowRequestsPagesAndHiding() {
        String page = "https://www.example.com/";
        assertTrue(blocked("https://ads2.example.org/a.js", SCRIPT, page));
        assertFalse(blocked("https://ads2.example.org/ok/a.js", SCRIPT, page));
        // The $document exception on the page turns off blocking for everything loaded by that
        // page.
        assertFalse(blocked("https://ads2.example.org/a.js", SCRIPT, "https://trusted.example.com/"));

        assertTrue(hidden(page).contains(".everywhere"));
        // $elemhide on the page removes every hiding selector, including the generic ones.
        assertTrue(hidden("https://quiet.example.com/").isEmpty());
    }

    @Test
    public void domainsMatchByLabelsAndPublicSuffix() {
        String page = "https://www.example.com/";
        assertTrue(blocked("https://sub.anchored.example.com/a.js", SCRIPT, page));
        // "||" anchors at a host label boundary, so the name inside a query string does not match.
        assertFalse(blocked("https://example.org/?u=anchored.example.com", SCRIPT, page));
        // The name followed by more labels is a different host and does not match.
        assertFalse(blocked("https://anchored.example.com.example.org/a.js", SCRIPT, page));

        assertFalse(blocked("https://cdn.shop.co.uk/a.js", SCRIPT, "https://www.shop.co.uk/"));
        assertTrue(blocked("https://cdn.shop.co.uk/a.js", SCRIPT, "https://www.other.co.uk/"));
    }

    @Test
    public void elementHidingFollowsDomainsAndExceptions() {
        // A domain-bound hiding rule also applies to subdomains, but not to the parent domain.
        assertTrue(hidden("https://www.shop.example.net/").contains(".shop-ad"));
        assertFalse(hidden("https://example.net/").contains(".shop-ad"));

        assertTrue(hidden("https://bar.example.com/").contains(".early-exception"));
        // The "#@#" exception for foo.example.com wins even though it is listed before the generic
        // rule.
        assertFalse(hidden("https://foo.example.com/").contains(".early-exception"));

        assertEquals(1, api.getElementHidingEmulationSelectors("https://www.example.org/", "www.example.org",
                new String[]{"https://www.example.org/"}, new AtomicBoolean(false)).size());
    }

    @Test
    public void commentsAndBadRulesAreIgnored() {
        String page = "https://www.example.com/";
        assertFalse(blocked("https://commented.example.com/a.js", SCRIPT, page));
        // A rule with an unknown option is dropped, not applied without it.
        assertFalse(blocked("https://badopt.example.com/a.js", SCRIPT, page));
        // The rule after the unparsable "/[unclosed/" still loads.
        assertTrue(blocked("https://after.example.com/a.js", SCRIPT, page));
        assertTrue(blocked("https://x.example.org/banner12.gif", IMAGE, page));
        // The empty entry between the commas makes the whole rule be dropped.
        assertFalse(hidden("https://a.example.com/").contains(".bad-domains"));
    }
}
