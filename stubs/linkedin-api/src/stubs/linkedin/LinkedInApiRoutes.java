// Stand-in for the LinkedIn REST API (https://api.linkedin.com/v2), for tests and the example only.
// It answers the v2 endpoints the driver reads, computing each answer from the made-up records in
// stubs/linkedin-api/data/linkedin-api/*.json: bearer-token check, start/count paging with paging.links,
// filters, follower and share statistics, ad analytics sums, audience counts, and POST /v2/shares.
package stubs.linkedin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Stand-in for the LinkedIn REST API: the v2 endpoints, computed from the data files. */
final class LinkedInApiRoutes {
	record Reply(int status, String body, String id) {
	}

	private record Req(String rawPath, String[] seg, Map<String, String> p, JsonNode me) {
	}

	private record Crit(String facet, Set<String> values, boolean exclude) {
	}

	private static final ObjectMapper M = new ObjectMapper();
	private static final Pattern SEARCH = Pattern.compile("search\\.(\\w+)\\.values\\[\\d+\\]");
	private static final Pattern FACET = Pattern.compile("adTargetingFacet:(\\w+):List\\(");
	/** Collection finders: endpoint -> accepted values of q. */
	private static final Map<String, String> FINDERS = new HashMap<>();
	/** Follower statistics: array suffix, facet field, URN prefix ("" = follower's own field, null = size range). */
	private static final String[][] FOLLOWER_FACETS = {{"AssociationType", "associationType", ""},
		{"Seniority", "seniority", "urn:li:seniority:"}, {"Function", "function", "urn:li:function:"},
		{"Industry", "industry", "urn:li:industry:"}, {"Country", "country", "urn:li:country:"},
		{"Region", "region", "urn:li:region:"}, {"StaffCountRange", "staffCountRange", null}};

	static {
		String[] f = {"organizationAcls", "roleAssignee", "ugcPosts", "authors", "connections", "viewer",
			"organizationalEntityShareStatistics", "organizationalEntity", "organizationalEntityFollowerStatistics",
			"organizationalEntity", "recommendedJobs", "byMember", "adAccountsV2", "search", "adCampaignGroupsV2", "search",
			"adCampaignsV2", "search", "adCreativesV2", "search", "adAnalyticsV2", "analytics,statistics",
			"audienceCountsV2", "targetingCriteriaV2", "adBudgetPricing", "criteriaV2", "conversions", "account",
			"adCampaignRecommendations", "campaigns", "adCampaignInsightsV2", "entities", "thirdPartyTrackingTags", "creative",
			"adForms", "account"};
		for (int i = 0; i < f.length; i += 2)
			FINDERS.put(f[i], f[i + 1]);
	}

	private final JsonNode members, orgs, ads, ref, people, companies;
	private final ArrayNode posts;
	/**
	 * Share ids come from this counter, which starts at 6100 for each new routes object and rises
	 * by one per POST. The real API assigns its own share ids.
	 */
	private int nextShare = 6100;

	LinkedInApiRoutes() throws IOException {
		members = load("members.json");
		orgs = load("organizations.json");
		ads = load("ads.json");
		ref = load("reference.json");
		posts = (ArrayNode) orgs.get("posts").deepCopy();
		people = members.get("members");
		companies = orgs.get("organizations");
	}

	private static JsonNode load(String name) throws IOException {
		try (InputStream in = LinkedInApiRoutes.class.getResourceAsStream("/linkedin-api/" + name)) {
			return M.readTree(in);
		}
	}

	synchronized Reply handle(String method, String target, String auth, String body) {
		try {
			int q = target.indexOf('?');
			String raw = q < 0 ? target : target.substring(0, q);
			Map<String, String> p = new LinkedHashMap<>();
			if (q >= 0)
				for (String kv : target.substring(q + 1).split("&")) {
					int e = kv.indexOf('=');
					if (!kv.isEmpty())
						p.put(dec(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : dec(kv.substring(e + 1)));
				}
			// A token is accepted only if it equals the token field of a member record in
			// members.json, and that member becomes the caller. The real API accepts OAuth 2.0
			// access tokens issued by LinkedIn. The 401 body mirrors the real invalid-token error.
			String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
			JsonNode me = null;
			for (JsonNode m : people)
				if (m.path("token").asText().equals(token))
					me = m;
			if (me == null)
				return new Reply(401, "{\"serviceErrorCode\":65600,\"message\":\"Invalid access token\",\"status\":401}", null);
			if (!raw.startsWith("/v2/"))
				return err(404, "No resource at " + raw);
			String[] seg = dec(raw.substring(4)).split("/");
			Req r = new Req(raw, seg, p, me);
			String finder = seg.length == 1 ? FINDERS.get(seg[0]) : null;
			if (finder != null && p.get("q") == null)
				return err(400, "Parameter 'q' is required for " + seg[0]);
			if (finder != null && !("," + finder + ",").toLowerCase().contains("," + p.get("q").toLowerCase() + ","))
				return err(400, "Unknown finder q=" + p.get("q"));
			if (method.equals("POST"))
				return seg[0].equals("shares") && seg.length == 1 ? share(r, body) : err(405, "POST is not allowed here");
			return route(r);
		} catch (RuntimeException | IOException e) {
			return err(400, "Invalid request: " + e.getMessage());
		}
	}

	private Reply route(Req r) {
		String[] s = r.seg();
		Map<String, String> p = r.p();
		String meUrn = "urn:li:person:" + r.me().path("id").asText();
		switch (s[0]) {
			case "me":
				return ok(profile(r.me()));
			case "people": {
				JsonNode m = s.length == 2 ? find(people, "id", s[1].replaceAll("^\\(?id[=:]|\\)$", "")) : null;
				return m == null ? err(404, "Member not found") : ok(profile(m));
			}
			case "organizations": {
				JsonNode o = s.length == 2 ? find(companies, "id", s[1]) : null;
				return o == null ? err(404, "Organization not found") : ok(((ObjectNode) o.deepCopy()).without("followers"));
			}
			case "organizationAcls": {
				List<JsonNode> out = new ArrayList<>();
				for (JsonNode a : orgs.get("organizationAcls"))
					if (a.path("roleAssignee").asText().equals(meUrn)) {
						ObjectNode x = a.deepCopy();
						JsonNode o = find(companies, "id", a.path("organizationalTarget").asText());
						x.putObject("organizationalTarget~").put("localizedName", o.path("localizedName").asText())
								.put("vanityName", o.path("vanityName").asText());
						out.add(x);
					}
				return page(r, out);
			}
			case "socialActions": {
				JsonNode post = s.length == 3 && s[2].equals("comments") ? find(posts, "id", s[1]) : null;
				if (post == null)
					return err(404, "Activity not found");
				return page(r, byRef(orgs.get("comments"), "object", post.path("id").asText()));
			}
			case "connections": {
				List<JsonNode> out = new ArrayList<>();
				for (JsonNode id : r.me().path("connections")) {
					ObjectNode x = M.createObjectNode().put("to", "urn:li:person:" + id.asText());
					x.set("to~", pick(find(people, "id", id.asText()), "localizedFirstName",
							"localizedLastName", "localizedHeadline", "vanityName"));
					out.add(x);
				}
				return page(r, out);
			}
			case "networkSizes": {
				JsonNode o = s.length == 2 ? find(companies, "id", s[1]) : null;
				if (o == null)
					return err(404, "Organization not found");
				if (!"CompanyFollowedByMember".equals(p.get("edgeType")))
					return err(400, "Unsupported edgeType");
				return ok(M.createObjectNode().put("firstDegreeSize", o.path("followers").size()));
			}
			case "organizationalEntityShareStatistics":
				return shareStatistics(r);
			case "organizationalEntityFollowerStatistics":
				return followerStatistics(r);
			case "ugcPosts": {
				if (s.length == 2) {
					JsonNode post = find(posts, "id", s[1]);
					return post == null ? err(404, "Post not found") : ok(ugcPost(post));
				}
				List<JsonNode> out = new ArrayList<>();
				for (JsonNode post : byRef(posts, "author", p.getOrDefault("authors", "")))
					out.add(ugcPost(post));
				out.sort((a, b) -> Long.compare(b.path("created").path("time").asLong(), a.path("created").path("time").asLong()));
				return page(r, out);
			}
			case "recommendedJobs": {
				List<JsonNode> out = new ArrayList<>();
				for (JsonNode j : orgs.get("jobs"))
					if (j.path("function").asInt() == r.me().path("function").asInt()) {
						ObjectNode x = M.createObjectNode().put("jobPosting", j.path("id").asText());
						x.set("jobPosting~", j);
						out.add(x);
					}
				return page(r, out);
			}
			case "adAccountsV2":
			case "adCampaignGroupsV2":
			case "adCampaignsV2":
			case "adCreativesV2":
				return search(r, ads.get(s[0].substring(0, s[0].length() - 2)));
			case "adAnalyticsV2":
				return analytics(r);
			case "audienceCountsV2": {
				List<Crit> c = criteria(p.get("targetingCriteria"));
				long total = 0, active = 0;
				// Only the member records in the data file are counted, so total and active are at
				// most people.size(). The real API counts LinkedIn's whole membership.
				for (JsonNode m : people)
					if (matches(m, c)) {
						total++;
						active += m.path("active").asBoolean() ? 1 : 0;
					}
				return page(r, List.of(M.createObjectNode().put("active", active).put("total", total)));
			}
			case "adBudgetPricing":
				return budgetPricing(r);
			case "conversions":
				return refList(r, ads.get("conversions"), "account", "account");
			case "adForms":
				return refList(r, ads.get("adForms"), "account", "account");
			case "adCampaignRecommendations":
				return refList(r, ads.get("adCampaignRecommendations"), "campaign", "campaigns", "campaign");
			case "adCampaignInsightsV2":
				return refList(r, ads.get("adCampaignInsights"), "entity", "entities", "campaign");
			case "thirdPartyTrackingTags":
				return refList(r, ads.get("thirdPartyTrackingTags"), "creative", "creative");
			default:
				return ref.has(s[0]) && !s[0].equals("urnTypes") ? reference(r) : err(404, "No resource at " + r.rawPath());
		}
	}

	private Reply share(Req r, String body) throws IOException {
		JsonNode b = M.readTree(body);
		String owner = b.path("owner").asText(""), text = b.path("text").path("text").asText("");
		if (owner.isEmpty() || text.isEmpty())
			return err(400, "owner and text.text are required");
		if (!owner.contains(":"))
			owner = "urn:li:organization:" + owner;
		boolean allowed = owner.equals("urn:li:person:" + r.me().path("id").asText());
		for (JsonNode a : orgs.get("organizationAcls"))
			allowed |= a.path("roleAssignee").asText().equals("urn:li:person:" + r.me().path("id").asText())
					&& last(a.path("organizationalTarget").asText()).equals(last(owner));
		if (!allowed)
			return err(403, "Not enough permissions to post as " + owner);
		String id = "urn:li:share:" + nextShare++;
		long now = System.currentTimeMillis();
		posts.addObject().put("id", id).put("author", owner).put("text", text).put("visibility", "PUBLIC").put("created", now)
				.put("impressions", 0).put("uniqueImpressions", 0).put("clicks", 0).put("likes", 0).put("shares", 0);
		ObjectNode res = M.createObjectNode().put("$urn", id).put("id", id).put("owner", owner).put("activity", "urn:li:activity:" + now);
		res.set("text", b.path("text"));
		res.putObject("created").put("time", now);
		return new Reply(201, res.toString(), id);
	}

	private Reply shareStatistics(Req r) {
		String urn = r.p().getOrDefault("organizationalEntity", "");
		if (find(companies, "id", urn) == null)
			return err(404, "Organization not found");
		long imp = 0, uniq = 0, clicks = 0, likes = 0, shares = 0, comments = 0;
		for (JsonNode post : byRef(posts, "author", urn)) {
			imp += post.path("impressions").asLong();
			uniq += post.path("uniqueImpressions").asLong();
			clicks += post.path("clicks").asLong();
			likes += post.path("likes").asLong();
			shares += post.path("shares").asLong();
			comments += byRef(orgs.get("comments"), "object", post.path("id").asText()).size();
		}
		ObjectNode e = M.createObjectNode().put("organizationalEntity", urn);
		e.putObject("totalShareStatistics").put("uniqueImpressionsCount", uniq).put("shareCount", shares)
				.put("engagement", imp == 0 ? 0 : Math.round((clicks + likes + comments + shares) * 1e6 / imp) / 1e6)
				.put("clickCount", clicks).put("likeCount", likes).put("impressionCount", imp).put("commentCount", comments);
		return page(r, List.of(e));
	}

	private Reply followerStatistics(Req r) {
		String urn = r.p().getOrDefault("organizationalEntity", "");
		JsonNode o = find(companies, "id", urn);
		if (o == null)
			return err(404, "Organization not found");
		ObjectNode e = M.createObjectNode().put("organizationalEntity", urn);
		for (String[] f : FOLLOWER_FACETS) {
			Map<String, long[]> counts = new TreeMap<>();
			for (JsonNode fo : o.path("followers")) {
				JsonNode m = find(people, "id", fo.path("member").asText());
				String v = f[2] == null ? sizeName(m.path(f[1]).asText())
						: f[2].isEmpty() ? fo.path(f[1]).asText() : f[2] + m.path(f[1]).asText();
				counts.computeIfAbsent(v, k -> new long[2])[fo.path("paid").asBoolean() ? 1 : 0]++;
			}
			ArrayNode a = e.putArray("followerCountsBy" + f[0]);
			counts.forEach((v, c) -> {
				ObjectNode x = a.addObject();
				if (!v.isEmpty())
					x.put(f[1], v);
				x.putObject("followerCounts").put("organicFollowerCount", c[0]).put("paidFollowerCount", c[1]);
			});
		}
		return page(r, List.of(e));
	}

	/** adAnalyticsV2: the daily records inside dateRange and the facets, summed per pivot value and time bucket. */
	private Reply analytics(Req r) {
		Map<String, String> p = r.p();
		List<String> pivots = new ArrayList<>();
		Map<String, Set<String>> facets = new HashMap<>();
		for (Map.Entry<String, String> e : p.entrySet()) {
			String k = e.getKey().replaceAll("\\[\\d+\\]$", "");
			for (String v : list(e.getValue()))
				if (k.equals("pivot") || k.equals("pivots")) {
					if (!pivots.contains(v.toUpperCase()))
						pivots.add(v.toUpperCase());
				} else if (k.matches("accounts|campaignGroups|campaigns|creatives"))
					facets.computeIfAbsent(k, x -> new HashSet<>()).add(last(v));
		}
		if (pivots.isEmpty())
			return err(400, "Parameter 'pivot' is required");
		// With q=analytics only the first pivot is kept. With q=statistics every distinct pivot
		// given is used, with no cap. The real statistics finder accepts at most three pivots.
		if (p.get("q").equalsIgnoreCase("analytics"))
			pivots = pivots.subList(0, 1);
		String gran = p.getOrDefault("timeGranularity", "ALL").toUpperCase();
		LocalDate from = date(p, "start"), to = date(p, "end");
		JsonNode fields = ads.get("analyticsFields");
		Map<String, ObjectNode> groups = new TreeMap<>();
		for (JsonNode rec : ads.get("analytics")) {
			LocalDate d = LocalDate.parse(rec.get(0).asText());
			if (from != null && d.isBefore(from) || to != null && d.isAfter(to))
				continue;
			JsonNode cr = find(ads.get("adCreatives"), "id", rec.get(1).asText());
			JsonNode cp = find(ads.get("adCampaigns"), "id", cr.path("campaign").asText());
			Map<String, String> ent = new HashMap<>();
			ent.put("CREATIVE", "urn:li:sponsoredCreative:" + cr.path("id").asText());
			ent.put("CAMPAIGN", cr.path("campaign").asText());
			ent.put("SHARE", cr.path("reference").asText());
			ent.put("CAMPAIGN_GROUP", cp.path("campaignGroup").asText());
			ent.put("ACCOUNT", cp.path("account").asText());
			ent.put("COMPANY", find(ads.get("adAccounts"), "id", cp.path("account").asText()).path("reference").asText());
			if (out(facets, "accounts", ent.get("ACCOUNT")) || out(facets, "campaignGroups", ent.get("CAMPAIGN_GROUP"))
					|| out(facets, "campaigns", ent.get("CAMPAIGN")) || out(facets, "creatives", ent.get("CREATIVE")))
				continue;
			List<String> pv = new ArrayList<>();
			for (String pivot : pivots)
				if (ent.containsKey(pivot))
					pv.add(ent.get(pivot));
				else
					return err(400, "Pivot " + pivot + " is not available");
			LocalDate[] b = gran.equals("DAILY") ? new LocalDate[] {d, d}
					: gran.equals("MONTHLY") ? new LocalDate[] {d.withDayOfMonth(1), d.with(TemporalAdjusters.lastDayOfMonth())}
					: gran.equals("YEARLY") ? new LocalDate[] {d.withDayOfYear(1), d.with(TemporalAdjusters.lastDayOfYear())}
					: new LocalDate[] {from, to};
			List<String> pivotsUsed = pivots;
			ObjectNode g = groups.computeIfAbsent(String.join(",", pv) + "|" + b[0], k -> {
				ObjectNode n = M.createObjectNode().put("pivot", pivotsUsed.get(0)).put("pivotValue", pv.get(0));
				pv.forEach(n.putArray("pivotValues")::add);
				if (b[0] != null && b[1] != null) {
					ObjectNode dr = n.putObject("dateRange");
					dr.putObject("start").put("day", b[0].getDayOfMonth()).put("month", b[0].getMonthValue()).put("year", b[0].getYear());
					dr.putObject("end").put("day", b[1].getDayOfMonth()).put("month", b[1].getMonthValue()).put("year", b[1].getYear());
				}
				return n;
			});
			for (int i = 2; i < fields.size(); i++) {
				String f = fields.get(i).asText();
				if (rec.get(i).isIntegralNumber())
					g.put(f, g.path(f).asLong() + rec.get(i).asLong());
				else
					g.put(f, Math.round((g.path(f).asDouble() + rec.get(i).asDouble()) * 100) / 100.0);
			}
		}
		// costInLocalCurrency is copied from costInUsd without any conversion. The real API
		// reports it in the ad account's own currency.
		for (ObjectNode g : groups.values())
			g.put("costInLocalCurrency", g.path("costInUsd").asDouble()).put("totalEngagements", g.path("clicks").asLong()
					+ g.path("likes").asLong() + g.path("comments").asLong() + g.path("shares").asLong() + g.path("follows").asLong());
		return page(r, new ArrayList<>(groups.values()));
	}

	private Reply budgetPricing(Req r) {
		Map<String, String> p = r.p();
		if (p.get("account") == null)
			return err(400, "Parameter 'account' is required");
		JsonNode account = find(ads.get("adAccounts"), "id", p.get("account"));
		if (account == null)
			return err(404, "Ad account not found");
		JsonNode base = null;
		for (JsonNode b : ads.get("budgetPricing"))
			if (b.path("bidType").asText().equalsIgnoreCase(p.get("bidType"))
					&& b.path("campaignType").asText().equalsIgnoreCase(p.get("campaignType")))
				base = b;
		if (base == null)
			return err(400, "No pricing for bidType " + p.get("bidType") + " and campaignType " + p.get("campaignType"));
		List<Crit> c = criteria(p.get("targetingCriteria"));
		int matched = 0, all = people.size();
		for (JsonNode m : people)
			matched += matches(m, c) ? 1 : 0;
		// a narrower audience costs more per bid; audience expansion lowers it
		double factor = (1 + 0.5 * (all - matched) / all) * ("AUDIENCE_EXPANDED".equalsIgnoreCase(p.get("matchType")) ? 0.9 : 1);
		JsonNode bid = base.get("bid"), daily = base.get("dailyBudget");
		double min = bid.get(0).asDouble(), max = bid.get(2).asDouble();
		double def = Math.min(max, Math.max(min, bid.get(1).asDouble() * factor));
		String cur = account.path("currency").asText();
		ObjectNode e = M.createObjectNode();
		e.set("bidLimits", money(cur, "min", min, "max", max));
		e.set("suggestedBid", money(cur, "min", Math.max(min, def * 0.8), "default", def, "max", Math.min(max, def * 1.25)));
		e.set("dailyBudgetLimits", money(cur, "min", daily.get(0).asDouble(), "default", daily.get(1).asDouble(), "max", daily.get(2).asDouble()));
		return page(r, List.of(e));
	}

	private Reply reference(Req r) {
		String name = r.seg()[0], type = ref.path("urnTypes").path(name).asText();
		List<JsonNode> out = new ArrayList<>();
		for (JsonNode e : ref.get(name)) {
			ObjectNode o = M.createObjectNode().put("$URN", "urn:li:" + type + ":" + e.get(0).asText());
			if (e.get(0).isNumber())
				o.set("id", e.get(0));
			else
				o.put("countryCode", e.get(0).asText().toUpperCase());
			o.putObject("name").putObject("localized").put("en_US", e.get(1).asText());
			if (r.seg().length == 1 || last(o.path("$URN").asText()).equalsIgnoreCase(last(r.seg()[1])))
				out.add(o);
		}
		if (r.seg().length == 2)
			return out.isEmpty() ? err(404, "Not found") : ok(out.get(0));
		return page(r, out);
	}

	/** Records whose field matches the first of the given parameters present (raw, List(...) or bare id). */
	private Reply refList(Req r, JsonNode records, String field, String... params) {
		for (String name : params)
			if (r.p().get(name) != null)
				return page(r, byRef(records, field, r.p().get(name)));
		return err(400, "Parameter '" + params[0] + "' is required");
	}

	/** q=search: every search.{field}.values[i] parameter keeps the records whose field is one of its values. */
	private Reply search(Req r, JsonNode records) {
		if (r.seg().length == 2) {
			JsonNode x = find(records, "id", r.seg()[1]);
			return x == null ? err(404, "Not found") : ok(x);
		}
		Map<String, Set<String>> want = new HashMap<>();
		for (Map.Entry<String, String> e : r.p().entrySet()) {
			Matcher m = SEARCH.matcher(e.getKey());
			if (m.matches())
				want.computeIfAbsent(m.group(1), k -> new HashSet<>()).add(last(e.getValue()).toLowerCase());
		}
		List<JsonNode> out = new ArrayList<>();
		for (JsonNode x : records) {
			boolean keep = true;
			for (Map.Entry<String, Set<String>> w : want.entrySet())
				keep &= w.getValue().contains(last(x.path(w.getKey()).asText()).toLowerCase());
			if (keep)
				out.add(x);
		}
		return page(r, out);
	}

	/** start/count paging (count 10 by default, at most 100); links list prev before next, hrefs host-relative. */
	private Reply page(Req r, List<? extends JsonNode> all) {
		int start = Math.max(0, Integer.parseInt(r.p().getOrDefault("start", "0")));
		// A count above 100 is lowered to 100, and a negative count returns no elements.
		// paging.count echoes the clamped value.
		int count = Math.min(100, Integer.parseInt(r.p().getOrDefault("count", "10")));
		ObjectNode res = M.createObjectNode();
		ArrayNode el = res.putArray("elements");
		for (int i = start; i < Math.min(all.size(), start + Math.max(0, count)); i++)
			el.add(all.get(i));
		ObjectNode paging = res.putObject("paging").put("start", start).put("count", count).put("total", all.size());
		ArrayNode links = paging.putArray("links");
		if (start > 0 && count > 0)
			links.add(link(r, "prev", Math.max(0, start - count), count));
		if (count > 0 && start + count < all.size())
			links.add(link(r, "next", start + count, count));
		return ok(res);
	}

	private static ObjectNode link(Req r, String rel, int start, int count) {
		StringBuilder href = new StringBuilder(r.rawPath()).append('?');
		Map<String, String> p = new LinkedHashMap<>(r.p());
		p.put("start", String.valueOf(start));
		p.put("count", String.valueOf(count));
		p.forEach((k, v) -> href.append(enc(k)).append('=').append(enc(v)).append('&'));
		href.setLength(href.length() - 1);
		return M.createObjectNode().put("rel", rel).put("href", href.toString()).put("type", "application/json");
	}

	private List<Crit> criteria(String tc) {
		List<Crit> out = new ArrayList<>();
		if (tc == null)
			return out;
		int exclude = tc.indexOf("exclude:");
		Matcher m = FACET.matcher(tc);
		while (m.find()) {
			if (!members.path("facetFields").has(m.group(1)))
				throw new IllegalArgumentException("unknown targeting facet " + m.group(1));
			Set<String> values = new HashSet<>();
			StringBuilder cur = new StringBuilder();
			int depth = 0;
			for (int i = m.end(); i < tc.length() && (depth > 0 || tc.charAt(i) != ')'); i++) {
				char c = tc.charAt(i);
				if (c == ',' && depth == 0) {
					values.add(urnValue(cur.toString()));
					cur.setLength(0);
					continue;
				}
				depth += c == '(' ? 1 : c == ')' ? -1 : 0;
				cur.append(c);
			}
			values.add(urnValue(cur.toString()));
			out.add(new Crit(m.group(1), values, exclude >= 0 && m.start() > exclude));
		}
		return out;
	}

	/** Include facets must all hit (any value), exclude facets must not. */
	private boolean matches(JsonNode member, List<Crit> criteria) {
		for (Crit c : criteria) {
			JsonNode v = member.path(members.path("facetFields").path(c.facet()).asText());
			boolean hit = false;
			for (JsonNode x : v.isArray() ? v : M.createArrayNode().add(v))
				hit |= c.values().contains(x.asText().toLowerCase());
			if (hit == c.exclude())
				return false;
		}
		return true;
	}

	private static JsonNode profile(JsonNode m) {
		return pick(m, "id", "localizedFirstName", "localizedLastName", "localizedHeadline", "vanityName", "positions");
	}

	private static ObjectNode ugcPost(JsonNode p) {
		long t = p.path("created").asLong();
		ObjectNode u = M.createObjectNode().put("id", p.path("id").asText()).put("author", p.path("author").asText())
				.put("lifecycleState", "PUBLISHED");
		u.putObject("visibility").put("com.linkedin.ugc.MemberNetworkVisibility", p.path("visibility").asText());
		ObjectNode sc = u.putObject("specificContent").putObject("com.linkedin.ugc.ShareContent");
		sc.putObject("shareCommentary").put("text", p.path("text").asText());
		sc.put("shareMediaCategory", "NONE");
		u.putObject("created").put("time", t);
		u.putObject("lastModified").put("time", t);
		return u.put("firstPublishedAt", t);
	}

	private static ObjectNode pick(JsonNode n, String... names) {
		ObjectNode o = M.createObjectNode();
		for (String k : names)
			if (n.has(k))
				o.set(k, n.get(k));
		return o;
	}

	/** money(cur, "min", 1.5, "max", 9) -> {"min": {"amount": "1.50", "currencyCode": cur}, "max": ...} */
	private static ObjectNode money(String currency, Object... nameAmount) {
		ObjectNode o = M.createObjectNode();
		for (int i = 0; i < nameAmount.length; i += 2)
			o.putObject((String) nameAmount[i]).put("amount", String.format(Locale.ROOT, "%.2f", (Double) nameAmount[i + 1]))
					.put("currencyCode", currency);
		return o;
	}

	/** The record whose field has the same last URN segment as the value (ignoring case), or null. */
	private static JsonNode find(JsonNode records, String field, String value) {
		for (JsonNode x : records)
			if (last(x.path(field).asText()).equalsIgnoreCase(last(value)))
				return x;
		return null;
	}

	private static List<JsonNode> byRef(JsonNode records, String field, String values) {
		List<JsonNode> out = new ArrayList<>();
		for (String v : list(values))
			for (JsonNode x : records)
				if (last(x.path(field).asText()).equalsIgnoreCase(last(v)) && !out.contains(x))
					out.add(x);
		return out;
	}

	private static boolean out(Map<String, Set<String>> facets, String name, String urn) {
		return facets.containsKey(name) && !facets.get(name).contains(last(urn));
	}

	private static LocalDate date(Map<String, String> p, String end) {
		String y = p.get("dateRange." + end + ".year");
		return y == null ? null : LocalDate.of(Integer.parseInt(y), Integer.parseInt(p.getOrDefault("dateRange." + end + ".month", "1")),
				Integer.parseInt(p.getOrDefault("dateRange." + end + ".day", "1")));
	}

	/** "(51,200)" -> SIZE_51_TO_200, "(1,1)" -> SIZE_1, "(10001,2147483647)" -> SIZE_10001_OR_MORE. */
	private static String sizeName(String range) {
		String[] b = range.replaceAll("[()]", "").split(",", -1);
		return "SIZE_" + b[0] + (b[0].equals(b[1]) ? "" : b[1].isEmpty() || b[1].equals("2147483647") ? "_OR_MORE" : "_TO_" + b[1]);
	}

	/** "List(a,b)" or "a,b" or "a" -> [a, b]. */
	private static List<String> list(String v) {
		String s = v.startsWith("List(") && v.endsWith(")") ? v.substring(5, v.length() - 1) : v;
		return s.isEmpty() ? List.of() : List.of(s.split(","));
	}

	private static String last(String urn) {
		return urn.substring(urn.lastIndexOf(':') + 1);
	}

	/** "urn:li:ageRange:(25,34)" -> "(25,34)", lower-cased. */
	private static String urnValue(String urn) {
		return (urn.startsWith("urn:li:") ? urn.substring(urn.indexOf(':', 7) + 1) : urn).toLowerCase();
	}

	private static String dec(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	private static Reply ok(JsonNode n) {
		return new Reply(200, n.toString(), null);
	}

	private static Reply err(int status, String message) {
		// a 404 answers in plain text; the other errors in JSON
		return new Reply(status, status == 404 ? message : M.createObjectNode().put("message", message).put("status", status).toString(), null);
	}
}
