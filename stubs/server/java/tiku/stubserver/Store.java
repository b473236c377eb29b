package tiku.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import static tiku.stubserver.StubServer.Fail;

/**
 * In-memory state of the replacement server: the seed (seed.json: categories, courses,
 * keypoints, questions with answers and solutions, papers, videos) plus users, tokens, SMS codes,
 * exercises and each caller's collections, error book and notes. Callers are told apart by
 * their token (logged in) or their deviceid header (anonymous). Not thread-safe: StubServer
 * calls it under one lock.
 */
class Store {
    static final int DEFAULT_LIMIT = 15;
    static final String[] TYPE_NAMES = {"", "多项选择题", "单项选择题", "", "", "", "", "判断题"};

    static class User {
        String id, phone, password;
        long expireTime;
    }

    /** What one caller (user or device) owns. */
    static class Ident {
        int[] userCategories;
        Set<Integer> collections = new LinkedHashSet<>();
        Set<Integer> errors = new LinkedHashSet<>();
        Map<Integer, JsonObject> notes = new LinkedHashMap<>();
        Set<String> days = new HashSet<>();
    }

    static class Exercise {
        int id, userId, type, courseId, keypointId, paperId, status = 1;
        String owner, name;
        long created, updated;
        JsonObject sheet;
        int[] questionIds;
        Map<Integer, JsonObject> answers = new LinkedHashMap<>();

        boolean submitted() {
            return status != -1 && status != 1;
        }
    }

    private final String host;
    private final Random random = new Random();
    private final JsonArray categories;
    private final Map<Integer, JsonObject> courses = new LinkedHashMap<>();
    private final Map<Integer, List<JsonObject>> rootsByCourse = new HashMap<>();
    private final Map<Integer, JsonObject> keypoints = new HashMap<>();
    private final Map<Integer, Integer> kpParent = new HashMap<>();
    private final Map<Integer, Integer> kpCourse = new HashMap<>();
    private final Map<Integer, JsonObject> questions = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> materials = new HashMap<>();
    private final List<JsonObject> papers = new ArrayList<>();
    private final List<JsonObject> videos = new ArrayList<>();

    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, long[]> codes = new HashMap<>();
    private final Map<String, Ident> idents = new HashMap<>();
    private final Map<Integer, Exercise> exercises = new LinkedHashMap<>();
    private final Map<String, Set<String>> praised = new HashMap<>();
    private final Set<String> uploadTokens = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    final List<JsonObject> recoveries = new ArrayList<>();
    private int nextUserId = 10001;
    private int nextExerciseId = 1;

    Store(String host) throws IOException {
        this.host = host;
        JsonObject seed;
        try (InputStream in = Store.class.getResourceAsStream("/tiku/stubserver/seed.json")) {
            String text = new String(StubServer.readAll(in), StandardCharsets.UTF_8).replace("{server}", host);
            seed = JsonParser.parseString(text).getAsJsonObject();
        }
        categories = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            int catId = c.get("categoryId").getAsInt();
            categories.add(obj("categoryId", catId, "categoryName", c.get("categoryName").getAsString()));
            for (JsonElement ce : c.getAsJsonArray("courses")) {
                JsonObject course = ce.getAsJsonObject();
                course.addProperty("parentId", catId);
                courses.put(course.get("id").getAsInt(), course);
                // a course may have no keypoints yet (an empty tree, no practice)
                rootsByCourse.put(course.get("id").getAsInt(), new ArrayList<>());
            }
        }
        for (JsonElement e : seed.getAsJsonArray("keypoints")) {
            JsonObject root = e.getAsJsonObject();
            int courseId = root.get("courseId").getAsInt();
            rootsByCourse.computeIfAbsent(courseId, k -> new ArrayList<>()).add(root);
            keypoints.put(id(root), root);
            kpParent.put(id(root), 0);
            kpCourse.put(id(root), courseId);
            for (JsonElement ke : root.getAsJsonArray("children")) {
                keypoints.put(id(ke), ke.getAsJsonObject());
                kpParent.put(id(ke), id(root));
                kpCourse.put(id(ke), courseId);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("materials")) {
            materials.put(id(e), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("questions")) {
            questions.put(id(e), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("papers")) {
            papers.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("videos")) {
            videos.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            addUser(e.getAsJsonObject().get("phone").getAsString(), e.getAsJsonObject().get("password").getAsString());
        }
    }

    // ---------------------------------------------------------------- callers, passport

    User userByToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    String who(User user, String deviceId) {
        if (user != null) {
            return "u:" + user.id;
        }
        return deviceId == null || deviceId.isEmpty() ? "anonymous" : "d:" + deviceId;
    }

    private Ident ident(String who) {
        return idents.computeIfAbsent(who, k -> new Ident());
    }

    /** SMS code for register (409 user exists, 423 too soon) or retrieval (404 unknown, 401 too soon). */
    JsonObject sendCode(String phone, boolean register) {
        boolean exists = usersByPhone.containsKey(phone);
        if (register && exists) {
            throw new Fail(409, "user exists");
        }
        if (!register && !exists) {
            throw new Fail(404, "no such user");
        }
        long[] last = codes.get(phone);
        if (last != null && System.currentTimeMillis() - last[1] < 60_000) {
            throw new Fail(register ? 423 : 401, "too frequent");
        }
        int code = 100000 + random.nextInt(900000);
        codes.put(phone, new long[]{code, System.currentTimeMillis()});
        System.out.println("[stub] SMS code for " + phone + ": " + code);
        return obj("code", code, "seconds", 60);
    }

    private boolean codeMatches(String phone, String code) {
        long[] c = codes.get(phone);
        return c != null && String.valueOf(c[0]).equals(code);
    }

    JsonObject register(String phone, String code, String password) {
        if (isBlank(phone) || isBlank(password)) {
            throw new Fail(406, "bad data");
        }
        if (usersByPhone.containsKey(phone)) {
            throw new Fail(409, "phone taken");
        }
        if (!codeMatches(phone, code)) {
            throw new Fail(401, "bad code");
        }
        codes.remove(phone);
        return userJson(addUser(phone, password));
    }

    private User addUser(String phone, String password) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.phone = phone;
        u.password = password;
        u.expireTime = System.currentTimeMillis() + 365L * 24 * 3600 * 1000;
        usersByPhone.put(phone, u);
        usersById.put(u.id, u);
        return u;
    }

    JsonObject login(String phone, String password) {
        User u = phone == null ? null : usersByPhone.get(phone);
        if (u == null) {
            throw new Fail(404, "no such user");
        }
        if (!u.password.equals(password)) {
            throw new Fail(401, "wrong password");
        }
        return userJson(u);
    }

    private JsonObject userJson(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return obj("id", u.id, "authentication", token, "avatar", "", "paid", false,
                "expired", u.expireTime < System.currentTimeMillis(), "expireTime", u.expireTime);
    }

    /**
     * By user id with oldPassword (change) or by phone with code (retrieve). A change answers as
     * ResetPasswordActivity reads it: 404 for a wrong old password, 401 for an unknown account.
     */
    JsonObject changePassword(String idOrPhone, Map<String, String> form) {
        User u;
        if (form.containsKey("oldPassword")) {
            u = usersById.get(idOrPhone);
            if (u == null) {
                throw new Fail(401, "no account");
            }
            if (!u.password.equals(form.get("oldPassword"))) {
                throw new Fail(404, "old password wrong");
            }
        } else {
            u = usersByPhone.get(idOrPhone);
            if (u == null) {
                throw new Fail(404, "unknown phone");
            }
            if (!codeMatches(idOrPhone, form.get("code"))) {
                throw new Fail(401, "bad code");
            }
            codes.remove(idOrPhone);
        }
        if (isBlank(form.get("password"))) {
            throw new Fail(406, "bad data");
        }
        u.password = form.get("password");
        return status();
    }

    // ---------------------------------------------------------------- catalogue, keypoints

    JsonArray categories() {
        return categories;
    }

    JsonArray courses(int categoryId) {
        JsonArray a = new JsonArray();
        for (JsonObject c : courses.values()) {
            if (c.get("parentId").getAsInt() == categoryId) {
                a.add(c);
            }
        }
        return a;
    }

    JsonObject saveUserCategories(String who, String ids) {
        int[] a = ints(ids);
        if (a.length == 0 || courses(a[0]).size() == 0) {
            throw new Fail(404, "no such category");
        }
        ident(who).userCategories = a;
        return status();
    }

    JsonObject userCategories(String who) {
        int[] a = ident(who).userCategories;
        JsonArray children = new JsonArray();
        String name = "";
        if (a != null) {
            for (JsonElement c : categories) {
                if (id(c, "categoryId") == a[0]) {
                    name = c.getAsJsonObject().get("categoryName").getAsString();
                }
            }
            for (int i = 1; i < a.length; i++) {
                if (courses.containsKey(a[i])) {
                    children.add(courses.get(a[i]));
                }
            }
        }
        return obj("id", a == null ? -1 : a[0], "name", name, "children", children);
    }

    /** Question ids under a keypoint (itself or its children), in seed order. */
    private List<Integer> questionsUnder(int kpId) {
        List<Integer> r = new ArrayList<>();
        for (JsonObject q : questions.values()) {
            int k = q.get("keypointId").getAsInt();
            if (k == kpId || kpParent.get(k) == kpId) {
                r.add(id(q));
            }
        }
        return r;
    }

    JsonArray keypointTree(String who, int courseId) {
        if (!courses.containsKey(courseId)) {
            throw new Fail(404, "no such course");
        }
        Set<Integer> done = answeredQuestions(who);
        JsonArray a = new JsonArray();
        int seq = 0;
        for (JsonObject root : rootsByCourse.get(courseId)) {
            JsonObject node = keypointNode(root, courseId, 0, ++seq, done);
            JsonArray children = new JsonArray();
            int childSeq = 0;
            for (JsonElement c : root.getAsJsonArray("children")) {
                children.add(keypointNode(c.getAsJsonObject(), courseId, 1, ++childSeq, done));
            }
            node.add("children", children);
            a.add(node);
        }
        return a;
    }

    private JsonObject keypointNode(JsonObject kp, int courseId, int level, int seq, Set<Integer> done) {
        List<Integer> qs = questionsUnder(id(kp));
        int doneCount = 0;
        for (int q : qs) {
            doneCount += done.contains(q) ? 1 : 0;
        }
        return obj("id", id(kp), "name", kp.get("name").getAsString(), "capacity", 0, "optional", false,
                "parentId", kpParent.get(id(kp)), "level", level, "categoryId", courseId,
                "categoryIdCode", courses.get(courseId).get("idCode").getAsString(), "pointCode", "KP" + id(kp),
                "seq", seq, "difficulty", 0, "canDo", 1, "score", 0, "type", "", "desc", "", "number", 0,
                "progress", qs.isEmpty() ? 0 : doneCount * 100 / qs.size(), "questionCount", qs.size(),
                "doneCount", doneCount, "frequency", kp.get("frequency").getAsInt(), "requestType", 0,
                "isSmart", true, "createdTime", 0, "updatedTime", 0);
    }

    // ---------------------------------------------------------------- questions

    private JsonObject question(int id) {
        JsonObject q = questions.get(id);
        if (q == null) {
            return null;
        }
        JsonObject o = obj("id", id, "year", q.get("year").getAsInt(), "type", type(q), "subType", 0,
                "score", q.get("score").getAsFloat(), "share", q.get("share").getAsString(),
                "shortSource", q.get("shortSource").getAsString(), "content", q.get("content"),
                "createdTime", 0, "updatedTime", 0);
        if (!q.get("accessories").isJsonNull()) {
            o.add("accessories", q.get("accessories"));
        }
        if (!q.get("materialId").isJsonNull()) {
            JsonObject m = materials.get(q.get("materialId").getAsInt());
            o.add("parentMaterial", m.get("content"));
            o.add("questionOptionWithMaterial", obj("id", id(m), "content", m.get("content"), "accessories", new JsonArray()));
        }
        return o;
    }

    JsonArray questions(String ids) {
        JsonArray a = new JsonArray();
        for (int id : ints(ids)) {
            a.add(question(id));
        }
        return a;
    }

    JsonArray solutions(String who, String ids, int exerciseId) {
        Map<Integer, JsonObject> userAnswers = new HashMap<>();
        Exercise ex = exerciseId > 0 ? exercises.get(exerciseId) : null;
        if (ex != null && ex.owner.equals(who)) {
            for (JsonElement e : report(ex).getAsJsonArray("userAnswers")) {
                userAnswers.put(id(e, "questionId"), e.getAsJsonObject());
            }
        } else if (exerciseId <= 0) {
            // wrong-question review: the caller's latest answer to each question
            List<Exercise> mine = new ArrayList<>();
            for (Exercise e : exercises.values()) {
                if (e.owner.equals(who) && e.submitted()) {
                    mine.add(e);
                }
            }
            mine.sort(Comparator.comparingLong(e -> e.updated));
            for (Exercise e : mine) {
                for (JsonElement a : report(e).getAsJsonArray("userAnswers")) {
                    if (id(a, "result") != Grader.UNANSWERED) {
                        userAnswers.put(id(a, "questionId"), a.getAsJsonObject());
                    }
                }
            }
        }
        Map<Integer, int[]> tally = tally();
        JsonArray a = new JsonArray();
        for (int id : ints(ids)) {
            JsonObject o = question(id);
            if (o != null) {
                JsonObject q = questions.get(id);
                int kp = q.get("keypointId").getAsInt();
                int course = kpCourse.get(kp);
                JsonObject knowledge = obj("id", kp, "name", keypoints.get(kp).get("name").getAsString(),
                        "courseName", courses.get(course).get("name").getAsString(),
                        "chapterName", keypoints.get(kpParent.get(kp)).get("name").getAsString(),
                        "unitName", keypoints.get(kp).get("name").getAsString(),
                        "frequency", keypoints.get(kp).get("frequency").getAsInt());
                JsonArray knowledgePoints = new JsonArray();
                knowledgePoints.add(knowledge);
                int[] t = tally.getOrDefault(id, new int[3]);
                o.add("answer", q.get("answer"));
                o.add("userAnswer", userAnswers.get(id));
                o.add("solution", q.get("solution"));
                o.add("media", q.get("media"));
                o.add("knowledgePoints", knowledgePoints);
                o.add("note", ident(who).notes.get(id));
                o.addProperty("missScore", 0);
                o.addProperty("totalCount", t[0]);
                o.addProperty("answerCount", t[1]);
            }
            a.add(o);
        }
        return a;
    }

    /** Per question over every caller's submitted exercises: {answered, correct, wrong or half}. */
    private Map<Integer, int[]> tally() {
        Map<Integer, int[]> t = new HashMap<>();
        for (Exercise ex : exercises.values()) {
            if (!ex.submitted()) {
                continue;
            }
            for (int i = 0; i < ex.questionIds.length; i++) {
                int result = Grader.grade(questions.get(ex.questionIds[i]), ex.answers.get(ex.questionIds[i]));
                if (result != Grader.UNANSWERED) {
                    int[] c = t.computeIfAbsent(ex.questionIds[i], k -> new int[3]);
                    c[0]++;
                    c[result == Grader.CORRECT ? 1 : 2]++;
                }
            }
        }
        return t;
    }

    JsonArray questionMetas(String ids) {
        Map<Integer, int[]> tally = tally();
        JsonArray a = new JsonArray();
        for (int id : ints(ids)) {
            int[] t = tally.getOrDefault(id, new int[3]);
            a.add(obj("id", id, "questionId", id, "answerCount", t[0], "correctRatio", t[0] == 0 ? 0 : t[1] * 100 / t[0],
                    "wrongCount", t[2], "totalCount", t[0]));
        }
        return a;
    }

    // ---------------------------------------------------------------- exercises

    /** Question ids the caller has answered in submitted exercises. */
    private Set<Integer> answeredQuestions(String who) {
        Set<Integer> done = new HashSet<>();
        for (Exercise ex : exercises.values()) {
            if (ex.owner.equals(who) && ex.submitted()) {
                for (int q : ex.questionIds) {
                    if (Grader.grade(questions.get(q), ex.answers.get(q)) != Grader.UNANSWERED) {
                        done.add(q);
                    }
                }
            }
        }
        return done;
    }

    /**
     * type 1 + catId (course), 2 + pointId (keypoint), 3|5 + paperId (real|simulated paper). Course
     * and keypoint exercises take up to limit questions (limit <= 0 means 15), those not yet
     * answered first, grouped in chapters by question type; a paper keeps its own chapters.
     */
    JsonObject createExercise(String who, User user, Map<String, String> form) {
        if (user != null && user.expireTime < System.currentTimeMillis()) {
            throw new Fail(402, "account expired");
        }
        int type = Integer.parseInt(form.get("type"));
        int limit = form.containsKey("limit") ? Integer.parseInt(form.get("limit")) : 0;
        limit = limit <= 0 ? DEFAULT_LIMIT : limit;
        Exercise ex = new Exercise();
        ex.owner = who;
        ex.userId = user == null ? 0 : Integer.parseInt(user.id);
        ex.type = type;
        List<String> chapterNames = new ArrayList<>();
        List<List<Integer>> chapterIds = new ArrayList<>();
        int sheetType;
        int time;
        if (type == 1 || type == 2) {
            List<Integer> pool;
            if (type == 1) {
                ex.courseId = Integer.parseInt(form.get("catId"));
                if (!courses.containsKey(ex.courseId)) {
                    throw new Fail(404, "no such course");
                }
                pool = new ArrayList<>();
                for (JsonObject q : questions.values()) {
                    if (q.get("courseId").getAsInt() == ex.courseId) {
                        pool.add(id(q));
                    }
                }
                ex.name = courses.get(ex.courseId).get("name").getAsString() + "快速练习";
                sheetType = 0;
            } else {
                ex.keypointId = Integer.parseInt(form.get("pointId"));
                if (!keypoints.containsKey(ex.keypointId)) {
                    throw new Fail(404, "no such keypoint");
                }
                ex.courseId = kpCourse.get(ex.keypointId);
                pool = questionsUnder(ex.keypointId);
                ex.name = keypoints.get(ex.keypointId).get("name").getAsString() + "专项练习";
                sheetType = 3;
            }
            Set<Integer> done = answeredQuestions(who);
            List<Integer> picked = new ArrayList<>(pool);
            picked.sort(Comparator.comparing(done::contains));
            picked = picked.subList(0, Math.min(limit, picked.size()));
            for (int t : new int[]{2, 1, 7, 61, 0}) {
                List<Integer> ids = new ArrayList<>();
                for (int q : pool) {
                    JsonObject qo = questions.get(q);
                    boolean material = !qo.get("materialId").isJsonNull();
                    if (picked.contains(q) && (t == 0 ? material : !material && type(qo) == t)) {
                        ids.add(q);
                    }
                }
                if (!ids.isEmpty()) {
                    chapterNames.add(t == 0 ? "资料分析" : t == 61 ? "填空题" : TYPE_NAMES[t]);
                    chapterIds.add(ids);
                }
            }
            time = 60 * picked.size();
        } else if (type == 3 || type == 5) {
            if (type == 3 && user == null) {
                throw new Fail(401, "login needed");
            }
            ex.paperId = Integer.parseInt(form.get("paperId"));
            JsonObject paper = null;
            for (JsonObject p : papers) {
                if (id(p) == ex.paperId && p.get("kind").getAsString().equals(type == 3 ? "real" : "simulated")) {
                    paper = p;
                }
            }
            if (paper == null) {
                throw new Fail(404, "no such paper");
            }
            ex.courseId = paper.get("courseId").getAsInt();
            ex.name = paper.get("name").getAsString();
            for (JsonElement c : paper.getAsJsonArray("chapters")) {
                chapterNames.add(c.getAsJsonObject().get("name").getAsString());
                List<Integer> ids = new ArrayList<>();
                for (JsonElement q : c.getAsJsonObject().getAsJsonArray("questionIds")) {
                    ids.add(q.getAsInt());
                }
                chapterIds.add(ids);
            }
            sheetType = 1;
            time = paper.get("time").getAsInt();
        } else {
            throw new Fail(400, "bad type");
        }
        List<Integer> all = new ArrayList<>();
        JsonArray chapters = new JsonArray();
        for (int i = 0; i < chapterIds.size(); i++) {
            int score = 0;
            for (int q : chapterIds.get(i)) {
                score += questions.get(q).get("score").getAsInt();
            }
            all.addAll(chapterIds.get(i));
            chapters.add(obj("name", chapterNames.get(i), "desc", "", "questionCount", chapterIds.get(i).size(),
                    "answerCount", 0, "time", 0, "score", score, "presetScore", score));
        }
        if (all.isEmpty()) {
            throw new Fail(404, "no questions");
        }
        ex.id = nextExerciseId++;
        ex.questionIds = all.stream().mapToInt(Integer::intValue).toArray();
        ex.created = ex.updated = System.currentTimeMillis();
        ex.sheet = obj("id", ex.id, "type", sheetType, "name", ex.name, "exerciseId", ex.id, "chapters", chapters,
                "questionCount", all.size(), "keypointId", ex.keypointId, "questionIds", ints(ex.questionIds), "time", time);
        exercises.put(ex.id, ex);
        return exerciseJson(ex);
    }

    Exercise owned(String who, int id) {
        Exercise ex = exercises.get(id);
        if (ex == null || !ex.owner.equals(who)) {
            throw new Fail(404, "no such exercise");
        }
        return ex;
    }

    JsonObject exercise(String who, int id) {
        return exerciseJson(owned(who, id));
    }

    private JsonObject exerciseJson(Exercise ex) {
        JsonArray answers = new JsonArray();
        ex.answers.values().forEach(answers::add);
        int[] counts = counts(ex);
        return obj("id", ex.id, "userId", ex.userId, "status", ex.status, "createdTime", ex.created,
                "updatedTime", ex.updated, "type", ex.type, "name", ex.name, "elapsedTime", elapsed(ex),
                "correctCount", counts[Grader.CORRECT], "finishCount", ex.questionIds.length - counts[Grader.UNANSWERED],
                "currentTime", System.currentTimeMillis(), "sheet", ex.sheet, "userAnswers", answers);
    }

    private int elapsed(Exercise ex) {
        int t = 0;
        for (JsonObject a : ex.answers.values()) {
            t += a.has("time") ? a.get("time").getAsInt() : 0;
        }
        return t;
    }

    /** Count of each result (index 1..4) over the exercise's questions. */
    private int[] counts(Exercise ex) {
        int[] c = new int[5];
        for (int q : ex.questionIds) {
            c[Grader.grade(questions.get(q), ex.answers.get(q))]++;
        }
        return c;
    }

    /** Stores the answers (form userAnswers = JSON array of UserAnswer) and status, grades, fills the error book. */
    JsonObject submit(String who, int id, String userAnswers, String status) {
        Exercise ex = owned(who, id);
        Set<Integer> inSheet = new HashSet<>();
        for (int q : ex.questionIds) {
            inSheet.add(q);
        }
        if (!isBlank(userAnswers)) {
            for (JsonElement e : JsonParser.parseString(userAnswers).getAsJsonArray()) {
                int q = id(e, "questionId");
                if (inSheet.contains(q)) {
                    ex.answers.put(q, e.getAsJsonObject());
                }
            }
        }
        ex.status = isBlank(status) ? 4 : Integer.parseInt(status);
        ex.updated = System.currentTimeMillis();
        JsonObject report = report(ex);
        Ident ident = ident(who);
        for (JsonElement e : report.getAsJsonArray("userAnswers")) {
            int result = id(e, "result");
            if (result == Grader.WRONG || result == Grader.HALF) {
                ident.errors.add(id(e, "questionId"));
            }
        }
        if (report.get("answerCount").getAsInt() > 0) {
            ident.days.add(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        }
        return report;
    }

    JsonObject report(Exercise ex) {
        JsonArray answerReports = new JsonArray();
        int[] c = new int[5];
        float earned = 0, total = 0;
        Map<Integer, int[]> perKeypoint = new HashMap<>();
        for (int i = 0; i < ex.questionIds.length; i++) {
            int qid = ex.questionIds[i];
            JsonObject q = questions.get(qid);
            JsonObject ua = ex.answers.get(qid);
            int result = Grader.grade(q, ua);
            float full = q.get("score").getAsFloat();
            float score = result == Grader.CORRECT ? full : result == Grader.HALF ? full / 2 : 0;
            c[result]++;
            earned += score;
            total += full;
            JsonElement answer = ua != null && ua.has("answer") ? ua.get("answer") : Grader.emptyAnswer(q);
            answerReports.add(obj("questionIndex", i, "questionId", qid, "result", result,
                    "correct", result == Grader.CORRECT ? 1 : 0, "time", ua != null && ua.has("time") ? ua.get("time").getAsInt() : 0,
                    "score", score, "answer", answer));
            int kp = q.get("keypointId").getAsInt();
            for (int k : new int[]{kp, kpParent.get(kp)}) {
                int[] s = perKeypoint.computeIfAbsent(k, x -> new int[2]);
                s[0]++;
                s[1] += result == Grader.CORRECT ? 1 : 0;
            }
        }
        JsonArray points = new JsonArray();
        for (JsonObject root : rootsByCourse.get(ex.courseId)) {
            if (!perKeypoint.containsKey(id(root))) {
                continue;
            }
            JsonArray children = new JsonArray();
            for (JsonElement k : root.getAsJsonArray("children")) {
                if (perKeypoint.containsKey(id(k))) {
                    children.add(pointReport(k.getAsJsonObject(), perKeypoint.get(id(k)), null));
                }
            }
            points.add(pointReport(root, perKeypoint.get(id(root)), children));
        }
        String score = String.format("%.1f", earned);
        return obj("id", ex.id, "exerciseId", ex.id, "userId", ex.userId, "type", ex.type, "name", ex.name,
                "questionCount", ex.questionIds.length, "answerCount", ex.questionIds.length - c[Grader.UNANSWERED],
                "wrongCount", c[Grader.WRONG] + c[Grader.HALF], "undoCount", c[Grader.UNANSWERED],
                "elapsedTime", elapsed(ex), "createdTime", ex.created, "updatedTime", ex.updated,
                "beginTime", ex.created / 1000, "endTime", ex.updated / 1000, "passedStatus", earned >= 0.6f * total ? 1 : 0,
                "status", ex.status, "score", score, "objectiveScore", score, "subjectiveScore", "0.0",
                "pointStatistics", points, "userAnswers", answerReports);
    }

    private JsonObject pointReport(JsonObject kp, int[] s, JsonArray children) {
        return obj("id", id(kp), "name", kp.get("name").getAsString(), "capacity", 0, "optional", false,
                "parentId", kpParent.get(id(kp)), "questionCount", s[0], "writeQuestionCount", s[1], "children", children);
    }

    // ---------------------------------------------------------------- collections, errors, notes

    JsonObject collect(String who, int questionId, boolean on) {
        if (!questions.containsKey(questionId)) {
            throw new Fail(404, "no such question");
        }
        if (on) {
            ident(who).collections.add(questionId);
        } else {
            ident(who).collections.remove(questionId);
        }
        return status();
    }

    JsonObject deleteError(String who, int questionId) {
        if (!ident(who).errors.remove(questionId)) {
            throw new Fail(404, "not in the error book");
        }
        return status();
    }

    JsonObject saveNote(String who, int questionId, String content) {
        if (!questions.containsKey(questionId)) {
            throw new Fail(404, "no such question");
        }
        ident(who).notes.put(questionId, JsonParser.parseString(content).getAsJsonObject());
        return status();
    }

    JsonObject deleteNote(String who, int questionId) {
        if (ident(who).notes.remove(questionId) == null) {
            throw new Fail(404, "no such note");
        }
        return status();
    }

    JsonObject recovery(String who, Map<String, String> form) {
        if (!questions.containsKey(Integer.parseInt(form.get("questionId")))) {
            throw new Fail(404, "no such question");
        }
        recoveries.add(obj("who", who, "questionId", Integer.parseInt(form.get("questionId")),
                "errorType", form.get("errorType"), "content", form.get("content")));
        System.out.println("[stub] error report on question " + form.get("questionId") + ": " + form.get("content"));
        return status();
    }

    /**
     * One item per course: {id, name, children: keypoint pages}; each page lists, in field, the
     * caller's collected / wrong / noted question ids under it (a root holds those of its children).
     */
    JsonArray marked(String who, String courseIds, String field) {
        Ident ident = ident(who);
        Set<Integer> ids = field.startsWith("collection") ? ident.collections
                : field.startsWith("error") ? ident.errors : ident.notes.keySet();
        JsonArray items = new JsonArray();
        for (int courseId : ints(courseIds)) {
            if (!courses.containsKey(courseId)) {
                continue;
            }
            JsonArray pages = new JsonArray();
            for (JsonObject root : rootsByCourse.get(courseId)) {
                JsonObject page = markedPage(root, courseId, 0, ids, field);
                if (page == null) {
                    continue;
                }
                JsonArray children = new JsonArray();
                for (JsonElement k : root.getAsJsonArray("children")) {
                    JsonObject child = markedPage(k.getAsJsonObject(), courseId, 1, ids, field);
                    if (child != null) {
                        children.add(child);
                    }
                }
                page.add("children", children);
                pages.add(page);
            }
            items.add(obj("id", courseId, "name", courses.get(courseId).get("name").getAsString(), "children", pages));
        }
        return items;
    }

    private JsonObject markedPage(JsonObject kp, int courseId, int level, Set<Integer> ids, String field) {
        List<Integer> under = questionsUnder(id(kp));
        JsonArray marked = new JsonArray();
        for (int q : ids) {
            if (under.contains(q)) {
                marked.add(q);
            }
        }
        if (marked.size() == 0) {
            return null;
        }
        JsonObject page = obj("id", id(kp), "name", kp.get("name").getAsString(), "level", level,
                "parentId", kpParent.get(id(kp)), "categoryId", courseId,
                "categoryIdCode", courses.get(courseId).get("idCode").getAsString(), "requestType", 0, "isSmart", true, field, marked);
        if (field.startsWith("error")) {
            page.addProperty("title", kp.get("name").getAsString());
        }
        return page;
    }

    // ---------------------------------------------------------------- papers, records, stats

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = (Math.max(page, 1) - 1) * size;
        return from >= all.size() ? Collections.emptyList() : all.subList(from, Math.min(all.size(), from + size));
    }

    JsonArray papers(String kind, int courseId, int page, int size) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : papers) {
            if (p.get("courseId").getAsInt() == courseId && p.get("kind").getAsString().equals(kind)) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject p) -> p.get("createdTime").getAsLong()).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject p : page(list, page, size)) {
            int done = 0;
            for (Exercise ex : exercises.values()) {
                done += ex.paperId == id(p) && ex.submitted() ? 1 : 0;
            }
            a.add(obj("id", id(p), "difficulty", p.get("difficulty").getAsInt(), "name", p.get("name").getAsString(),
                    "doneCount", done, "createdTime", p.get("createdTime").getAsInt()));
        }
        return a;
    }

    JsonArray records(String who, String courseIds, int page, int size) {
        Set<Integer> wanted = new HashSet<>();
        for (int c : ints(courseIds)) {
            wanted.add(c);
        }
        List<Exercise> list = new ArrayList<>();
        for (Exercise ex : exercises.values()) {
            if (ex.owner.equals(who) && wanted.contains(ex.courseId)) {
                list.add(0, ex);
            }
        }
        JsonArray a = new JsonArray();
        for (Exercise ex : page(list, page, size)) {
            float difficulty = 0;
            for (JsonObject p : papers) {
                difficulty = id(p) == ex.paperId ? p.get("difficulty").getAsFloat() : difficulty;
            }
            a.add(obj("id", ex.id, "userId", ex.userId, "categoryId", ex.courseId, "name", ex.name,
                    "questionCount", ex.questionIds.length, "correctCount", counts(ex)[Grader.CORRECT], "status", ex.status,
                    "difficulty", difficulty, "createdTime", (int) (ex.created / 1000)));
        }
        return a;
    }

    JsonObject stats(String who) {
        int answered = 0, correct = 0;
        for (Exercise ex : exercises.values()) {
            if (ex.owner.equals(who) && ex.submitted()) {
                int[] c = counts(ex);
                answered += ex.questionIds.length - c[Grader.UNANSWERED];
                correct += c[Grader.CORRECT];
            }
        }
        return obj("finishedQuestionsCount", answered, "doQuestionsDatesCount", ident(who).days.size(),
                "predictedScore", answered == 0 ? 0 : Math.round(100f * correct / answered));
    }

    // ---------------------------------------------------------------- upload

    JsonObject uploadToken() {
        String token = UUID.randomUUID().toString();
        uploadTokens.add(token);
        return obj("token", token, "bucket", "tiku-notes", "origin", "http://" + host + "/files");
    }

    JsonObject upload(String token, byte[] body) throws NoSuchAlgorithmException {
        if (token == null || !uploadTokens.contains(token)) {
            throw new Fail(401, "bad upload token");
        }
        StringBuilder hash = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(body)) {
            hash.append(String.format("%02x", b));
        }
        files.put(hash.toString(), body);
        return obj("hash", hash.toString(), "key", hash.toString());
    }

    StubServer.Raw file(String hash) {
        byte[] b = files.get(hash);
        if (b == null) {
            throw new Fail(404, "no such file");
        }
        String type = b.length > 3 && b[0] == (byte) 0x89 && b[1] == 'P' ? "image/png"
                : b.length > 3 && b[0] == (byte) 0xFF && b[1] == (byte) 0xD8 ? "image/jpeg" : "application/octet-stream";
        return new StubServer.Raw(type, b);
    }

    // ---------------------------------------------------------------- hot video

    /** Newest first; categoryIds null means the elite list. */
    JsonArray videos(String categoryIds, int page, int limit) {
        Set<String> wanted = categoryIds == null ? null : new HashSet<>(Arrays.asList(categoryIds.split(",")));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : videos) {
            if (wanted == null ? v.get("elite").getAsBoolean() : wanted.contains(v.get("categoryId").getAsString())) {
                list.add(v);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject v) -> v.get("createdTime").getAsLong()).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject v : page(list, page, limit)) {
            a.add(videoJson(v));
        }
        return a;
    }

    private JsonObject findVideo(String id) {
        for (JsonObject v : videos) {
            if (v.get("id").getAsString().equals(id)) {
                return v;
            }
        }
        throw new Fail(404, "no such video");
    }

    JsonObject video(String id) {
        JsonObject v = findVideo(id);
        v.addProperty("viewCount", v.get("viewCount").getAsInt() + 1);
        return videoJson(v);
    }

    private static JsonObject videoJson(JsonObject v) {
        JsonObject o = v.deepCopy();
        o.remove("elite");
        return o;
    }

    /** Once per caller: 409 after. */
    JsonObject praise(String who, String id) {
        JsonObject v = findVideo(id);
        if (!praised.computeIfAbsent(id, k -> new HashSet<>()).add(who)) {
            throw new Fail(409, "already praised");
        }
        v.addProperty("praiseCount", v.get("praiseCount").getAsInt() + 1);
        return obj("praiseCount", v.get("praiseCount").getAsInt());
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject status() {
        return obj("status", 1);
    }

    private static int type(JsonObject q) {
        return q.get("type").getAsInt();
    }

    private static int id(JsonElement e) {
        return id(e, "id");
    }

    private static int id(JsonElement e, String field) {
        return e.getAsJsonObject().get(field).getAsInt();
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** "3,7,9" → {3,7,9}; empty parts are skipped. */
    static int[] ints(String csv) {
        return Arrays.stream(csv == null ? new String[0] : csv.split(","))
                .map(String::trim).filter(s -> !s.isEmpty()).mapToInt(Integer::parseInt).toArray();
    }

    private static JsonArray ints(int[] a) {
        JsonArray r = new JsonArray();
        for (int i : a) {
            r.add(i);
        }
        return r;
    }

    /** Object from key/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else if (v != null) {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }
}
