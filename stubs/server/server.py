"""Stand-in for the app's backend server, which can't be had.

One process, state in memory, standard library only. Start it with
    python3 stubs/server/server.py --port PORT      (PORT 0 picks a free port)
It binds 127.0.0.1 and prints one line, "listening on http://127.0.0.1:<port>/".

Protocol: every call is a POST (any path) whose JSON body is the request model as Gson writes it,
with its `api_name` and the client fields (user_id, token, ...). The answer is always HTTP 200 with
{"code": "<string>", "message": "<string>", "data": <object | array | null>}; code "200" is success,
other codes are the ones the app maps to err_<code> strings (ApiThrowable.kt). List calls return an
array paged by `last_info_sort_mark` and `limit`. A counted list (follow_me_users) also carries
its total as a top-level "count" beside data. The caller is found by its `token`.
GET /images/<id> returns a file stored by upload_avatar, change_avatar or upload_voice.

Every answer is computed from the stored users, sessions, codes and orders. Payments are never
confirmed here: the buy calls store an unpaid order and leave VIP as it was.

Test-only names (no app code sends them):
  _test_seed_users  {count, fields: {...}, users: [{...}]}   stores users, returns them
  _test_set_vip     {user_id | email, days (30) | vip_expiry_date}  marks a purchase made
  _test_verify_code {email, code_type}                        reads the code send_verify_code stored
  _test_set_config  {key: value}                              changes policy, prices or code lifetime
  _test_seed_talks  {talks: [{title, description, images}]}  stores sugar talks (the operator posts them)
  _test_seed_stories {stories: [{user_id, video_url, image_url, content_text, width, height}]}  stores stories
  _test_reports     {}                                          the reports sent, oldest first
  _test_seed_activity {likes: [[from, to]], visits: [[from, to]]}  stores likes and profile visits
"""
import argparse, base64, hashlib, json, math, secrets, threading, time
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

LOCK = threading.Lock()
USERS, EMAILS, SESSIONS, CODES, ORDERS, IMAGES = {}, {}, {}, {}, {}, {}
SENT_SUGARS, CONTACT_VIEWS = [], {}  # sugars sent; (viewer, owner) pairs whose contacts are unlocked
MEETUPS, TALKS, ANSWERS, ANSWER_LIKES = {}, {}, {}, set()
MOMENT_NEWS = []  # notices of comments and likes on moments, oldest first: "owner" + a CommentsPushInfoDetail's fields
IM_NOTICES = {}  # user id -> notices the IM service is to deliver from the moments news account, oldest first
MOMENTS_NEWS_ID = "3269"
LAST_STAMP, MEETUP_KINDS = 0, 6
BASE_URL = ""
CONFIG = {
    "policy": {"tapit_interval": "10", "tapit_skim_through_times_new": "10", "tapit_skim_through_times_old": "20",
               "tapit_skim_through_times_vip": "20", "tapit_cout_per_time": "10", "list_limit": "20",
               "register_receive_coins": "49", "sudytalks_answer_receive_coins": "10", "baby_trial_switch": "1",
               "is_force_verify_email": "0", "moments_post_interval_daddy": "0", "moments_post_interval_baby": "0"},
    "policy_chinese": {"is_open_safe_data": "0", "is_open_sugar_photos": "1", "is_open_vip": "1"},
    "vip_prices": [{"price_id": "vip_1_month", "price": "29.99", "price_discount": "29.99"},
                   {"price_id": "vip_3_month", "price": "74.99", "price_discount": "59.99"},
                   {"price_id": "vip_6_month", "price": "119.99", "price_discount": "89.99"}],
    "vip_prices_chinese": [{"price_id": "vip_1_month", "price": "198", "price_discount": "198"},
                           {"price_id": "vip_3_month", "price": "498", "price_discount": "398"},
                           {"price_id": "vip_6_month", "price": "798", "price_discount": "598"}],
    "sudy_email": "verify@localhost", "verify_code_ttl": 1800,
    "sugars": [{"sugar_id": "1", "sugar_subject": "Sugar", "sugar_icon": "", "equal_to_coin_num": "0",
                "is_function_sugar": "1"},
               {"sugar_id": "2", "sugar_subject": "Rose", "sugar_icon": "", "equal_to_coin_num": "10",
                "is_function_sugar": "0"},
               {"sugar_id": "3", "sugar_subject": "Diamond", "sugar_icon": "", "equal_to_coin_num": "100",
                "is_function_sugar": "0"}],
    "contact_coins": "99", "vip_contact_views": 3,
    "coin_prices": [{"price_id": "coins_%s" % n, "coins_num": n, "price": p, "price_discount": d, "gift_coins_num": "0"}
                    for n, p, d in (("50", "6", "0"), ("700", "68", "10"), ("2000", "168", "20"))],
}
PROFILE = ("type", "sex", "sex_filter", "realname", "avatar", "avatar_id", "country", "state", "city", "longitude",
           "latitude", "occupation", "net_assets", "education", "signature", "greeting_words", "relationship",
           "looking_for", "ideal_date", "ethnicity", "height", "body_type", "eye_color", "hair_color", "smoking",
           "drinking", "children_count", "live_status", "tags")
DETAIL = ("ethnicity", "height", "body_type", "eye_color", "hair_color", "smoking", "drinking", "children_count",
          "relationship", "sex_filter", "language", "greeting_words", "live_status", "looking_for", "ideal_date", "tags")
ONLINE = {"0": 3 * 3600, "1": 86400, "3": 7 * 86400, "4": 15 * 86400, "5": 30 * 86400}
NO_DISTANCE = "999999999"


class ApiError(Exception):
    def __init__(self, code, message):
        super().__init__(message)
        self.code = code


def now():
    return int(time.time())


def pw_hash(salt, password):
    return hashlib.sha256((salt + password).encode()).hexdigest()


def caller(req, required=True):
    user = USERS.get(SESSIONS.get(req.get("token") or ""))
    if user is None and required:
        raise ApiError("-1", "not logged in")
    return user


def find_user(user_id):
    user = USERS.get(str(user_id or ""))
    if user is None:
        raise ApiError("50005", "user not found")
    if user["deactivated"]:
        raise ApiError("50049", "account deactivated")
    return user


def set_birthday(u, value):
    value = str(value).strip()
    try:
        if value.lstrip("-").isdigit():  # seconds or milliseconds; before 1970 is negative
            ts = int(value) // 1000 if abs(int(value)) > 10 ** 11 else int(value)
        else:
            ts = int(datetime.strptime(value, "%Y-%m-%d").replace(tzinfo=timezone.utc).timestamp())
        u["birthday"] = datetime.fromtimestamp(ts, timezone.utc).strftime("%Y-%m-%d")
        u["birthday_timestamp"] = str(ts)
    except (ValueError, OverflowError, OSError):
        u["birthday"] = value


def apply_fields(u, req, keep_empty):
    for k in PROFILE + (("language",) if keep_empty else ()):
        if k in req and req[k] is not None and (keep_empty or str(req[k]) != ""):
            u[k] = str(req[k])
    birthday = req.get("birthday") or req.get("birthday_timestamp")
    if birthday:
        set_birthday(u, birthday)
    if isinstance(req.get("contact_info"), list):
        u["contact_info"] = req["contact_info"]


def age(u):
    if not u["birthday_timestamp"]:
        return None
    b, t = datetime.fromtimestamp(int(u["birthday_timestamp"]), timezone.utc), datetime.now(timezone.utc)
    return t.year - b.year - ((t.month, t.day) < (b.month, b.day))


def is_vip(u):
    return u["vip_expiry_date"] > now()


def coords(lon, lat):
    try:
        return float(lon), float(lat)
    except (TypeError, ValueError):
        return None


def distance(a, b):
    if a is None or b is None:
        return None
    (lon1, lat1), (lon2, lat2) = [(math.radians(x), math.radians(y)) for x, y in (a, b)]
    h = math.sin((lat2 - lat1) / 2) ** 2 + math.cos(lat1) * math.cos(lat2) * math.sin((lon2 - lon1) / 2) ** 2
    return int(round(6371000 * 2 * math.asin(math.sqrt(h))))  # metres, as the app reads nearby


def public(u, origin=None):
    d = distance(origin, coords(u["longitude"], u["latitude"]))
    a = age(u)
    out = {k: u[k] for k in PROFILE + ("user_id", "birthday", "birthday_timestamp", "is_verify", "verify_type",
                                       "is_certified", "is_passed_by_admin", "last_login_time", "create_time")}
    out.update(age="" if a is None else str(a), is_vip="1" if is_vip(u) else "0", online_date=u["last_login_time"],
               nearby=NO_DISTANCE if d is None else str(d), images=u["images"], images_count=str(len(u["images"])),
               contact_info_type=u["contact_info"][0].get("contact_info_type", "") if u["contact_info"] else "")
    return out


def private(u, token=""):
    out = public(u)
    out.update({k: u[k] for k in ("email", "is_quickpass", "is_certified_email", "beauty_verify_is_disabled",
                                  "change_beauty_verify_state", "message_noti_switch", "coins_num", "info_update",
                                  "platform", "third_user_id", "rong_token", "contact_info", "language",
                                  "email_subscribe")})
    out.update(e_mail=u["email"], token=token, vip_expiry_date=str(u["vip_expiry_date"]))
    return out


def new_user(email, password, fields):
    uid = str(100001 + len(USERS))
    salt = secrets.token_hex(8)
    u = {k: "" for k in PROFILE + ("birthday", "birthday_timestamp", "verify_type", "platform", "third_user_id",
                                   "language")}
    u.update(user_id=uid, user_sid=str(len(USERS) + 1), email=email, salt=salt, password=pw_hash(salt, password),
             sex_filter="1", is_verify="0", is_certified="0", is_passed_by_admin="0", is_quickpass="0",
             is_certified_email="0", beauty_verify_is_disabled="0", change_beauty_verify_state="0",
             message_noti_switch="1", email_subscribe="0", coins_num="0", info_update="1", vip_expiry_date=0, is_purchased_vip="0",
             regist_date_switch_on="1", deleted_account_count="0", create_time=str(now()),
             last_login_time=str(now()), deactivated=False, images=[], contact_info=[],
             rong_token=hashlib.sha1(("im" + uid + salt).encode()).hexdigest())
    apply_fields(u, fields, False)
    USERS[uid] = u
    EMAILS[email.lower()] = uid
    return u


def open_session(u):
    token = secrets.token_hex(16)
    SESSIONS[token] = u["user_id"]
    u["last_login_time"] = str(now())
    return private(u, token)


def email_of(req):
    return str(req.get("email") or req.get("e_mail") or "").strip()


# --- account and session ---------------------------------------------------------------------

def register(req):
    email, password = email_of(req), str(req.get("password") or "")
    if not email or not password:
        raise ApiError("0", "email and password are required")
    if email.lower() in EMAILS:
        raise ApiError("50003", "email already registered")
    return open_session(new_user(email, password, req))


def login(req):
    uid = EMAILS.get(email_of(req).lower())
    if uid is None:
        raise ApiError("50005", "email not found")
    u = USERS[uid]
    if pw_hash(u["salt"], str(req.get("password") or "")) != u["password"]:
        raise ApiError("50002", "wrong password")
    if u["deactivated"]:
        if str(req.get("activation") or "0") != "1":
            raise ApiError("50049", "account deactivated")
        u["deactivated"] = False
    return open_session(u)


def third_account(req):
    """The account signed up with this sign-in service's user (platform "1" QQ, "2" WeChat, "3" Weibo)."""
    platform, third_id = str(req.get("platform") or ""), str(req.get("third_user_id") or "")
    if not platform or not third_id:
        raise ApiError("0", "platform and third_user_id are required")
    u = next((u for u in USERS.values() if u["platform"] == platform and u["third_user_id"] == third_id), None)
    if u is not None and u["deactivated"]:
        if str(req.get("activation") or "0") != "1":
            raise ApiError("50049", "account deactivated")
        u["deactivated"] = False
    return u, platform, third_id


def third_login(req):
    u = third_account(req)[0]
    if u is None:
        raise ApiError("50005", "no account for this sign-in")
    return open_session(u)


def third_info_login(req):
    """Logs in the sign-in service's user, first making the account with the profile sent."""
    u, platform, third_id = third_account(req)
    if u is None:
        u = new_user("", secrets.token_hex(16), req)
        EMAILS.pop("", None)
        u.update(platform=platform, third_user_id=third_id, realname=u["realname"] or str(req.get("third_user_name") or ""))
    return open_session(u)


def deactivate(req):
    u = caller(req)
    u["deactivated"] = True
    u["deleted_account_count"] = str(int(u["deleted_account_count"]) + 1)
    for token in [t for t, uid in SESSIONS.items() if uid == u["user_id"]]:
        del SESSIONS[token]
    return {"success": "1"}


def complete_info(req):
    apply_fields(caller(req), req, False)
    return {"success": "1"}


def update_info(req):
    u = caller(req)
    apply_fields(u, req, True)
    if u["is_certified"] == "3":  # a refused profile, edited, is reviewed again
        u["is_certified"] = "0"
    return {"success": "1"}


def upload_avatar(req):
    caller(req)
    image_id = str(len(IMAGES) + 1)
    IMAGES[image_id] = base64.b64decode(req.get("file") or "")
    return {"image_id": image_id, "image_url": BASE_URL + "images/" + image_id}


def state_info(req):
    u = caller(req)
    filled = ("realname", "avatar", "birthday", "city", "occupation", "greeting_words", "looking_for", "height",
              "body_type", "relationship")
    done = sum(1 for k in filled if u[k]) + (1 if u["education"] or u["net_assets"] else 0)
    out = {k: u[k] for k in ("is_certified_email", "is_passed_by_admin", "message_noti_switch", "sex_filter",
                             "deleted_account_count", "beauty_verify_is_disabled", "change_beauty_verify_state",
                             "regist_date_switch_on", "user_sid", "is_purchased_vip")}
    out.update(is_third_user="1" if u["platform"] else "0", beauty_certified="1" if u["is_verify"] == "2" else "0",
               income_certified="0", moments_is_forbidden="0", moments_unseal_time="", message_is_forbidden="0",
               message_unseal_time="", contact_remaining_views=str(free_contact_views(u)), secret_remaining_views="0",
               profile_degree_of_completion=str(done * 100 // (len(filled) + 1)), has_moments="0", has_video="0",
               has_sent_sugar="0", vip_vote_out_times="0", is_featured="1" if u.get("featured_until", 0) > now() else "0",
               feature_expiry_date=str(u.get("featured_until", "")),
               is_open_control_who_see_you="0", blockmessage_is_open="0", like_noti_switch="1",
               is_vip="1" if is_vip(u) else "0", vip_expiry_date=str(u["vip_expiry_date"]))
    return out


def policy_parameters(req):
    return dict(CONFIG["policy"])


def policy_parameters_chinese(req):
    return dict(CONFIG["policy_chinese"])


# --- users ------------------------------------------------------------------------------------

def user_info_list(req):
    me = caller(req, required=False)
    origin = coords(req.get("longitude"), req.get("latitude")) or (me and coords(me["longitude"], me["latitude"]))
    own_type = str(req.get("type") or (me["type"] if me else ""))
    gender = str(req.get("gender_wanted") or "")
    min_age, max_age = int(req.get("min_age") or 18), int(req.get("max_age") or 80)
    online = ONLINE.get(str(req.get("last_online") or ""))
    type_filter, order = str(req.get("type_filter") or "1"), str(req.get("order_type") or "time")
    rows = []
    for u in USERS.values():
        if u["deactivated"] or not u["type"] or (me and u["user_id"] in (me["user_id"],) + tuple(me.get("blacklist", ()))):
            continue
        if own_type in ("b", "d") and u["type"] == own_type:
            continue
        if gender in ("0", "1") and u["sex"] != gender:
            continue
        a = age(u)
        if a is not None and not min_age <= a <= max_age:
            continue
        if online and now() - int(u["last_login_time"]) > online:
            continue
        if any(req.get("wanted_" + k) and str(req["wanted_" + k]).lower() != u[k].lower()
               for k in ("country", "state", "city")):
            continue
        if str(req.get("user_with_contact_info") or "") == "1" and not u["contact_info"]:
            continue
        if (type_filter == "5" and u["is_verify"] != "2") or (type_filter == "6" and not is_vip(u)):
            continue
        if type_filter == "2" and not (me and me["city"] and u["city"].lower() == me["city"].lower()):
            continue
        row = public(u, origin)
        if int(req.get("distance") or 1010) <= 1000 and int(row["nearby"]) > int(req["distance"]) * 1000:
            continue
        rows.append(row)
    mark = str(req.get("last_info_sort_mark") or "")
    if order == "nearby":
        rows.sort(key=lambda r: (int(r["nearby"]), -int(r["last_login_time"]), r["user_id"]))
        if mark:
            rows = [r for r in rows if int(r["nearby"]) > float(mark)]
    else:
        rows.sort(key=lambda r: (-int(r["last_login_time"]), r["user_id"]))
        if mark:
            rows = [r for r in rows if int(r["last_login_time"]) < float(mark)]
    return rows[:max(1, min(100, int(req.get("limit") or 20)))]


def user_profile(req):
    me = caller(req)
    u = find_user(req.get("to_user_id") or me["user_id"])
    if u is me:
        return private(u, req.get("token"))
    record_visit(me, u)
    return public(u, coords(req.get("longitude"), req.get("latitude")) or coords(me["longitude"], me["latitude"]))


def im_user(req):
    caller(req)
    u = find_user(req.get("to_user_id") or req.get("user_id"))
    return {k: u[k] for k in ("user_id", "realname", "avatar", "type")}


def coins_num(req):
    return {"coins_count": caller(req)["coins_num"]}


def im_token(req):
    u = caller(req)
    if req.get("force_refresh") == "1":
        u["rong_token"] = hashlib.sha1(("im" + u["user_id"] + secrets.token_hex(8)).encode()).hexdigest()
    return {"im_token": u["rong_token"]}


def user_detail(req):
    """A profile, refused while either user has blocked the other."""
    me = caller(req)
    u = find_user(req.get("to_user_id") or me["user_id"])
    if me["user_id"] in u.get("blacklist", {}):
        raise ApiError("50053", "this user has blocked you")
    if u["user_id"] in me.get("blacklist", {}):
        raise ApiError("50058", "you have blocked this user")
    out = {k: u[k] for k in DETAIL}
    d = distance(coords(me["longitude"], me["latitude"]), coords(u["longitude"], u["latitude"]))
    out.update(user_id=u["user_id"], last_login_time=u["last_login_time"], nearby=NO_DISTANCE if d is None else str(d),
               regist_date=u["create_time"] if u["regist_date_switch_on"] == "1" else "",
               image_urls=u["images"], images_count=str(len(u["images"])), contact_info=u["contact_info"],
               can_view_contact_info="1" if u is me or (me["user_id"], u["user_id"]) in CONTACT_VIEWS else "0", self_questions=u.get("self_questions", []), is_liked="1" if is_liked(me, u) else "0",
               is_like_me="1" if is_liked(u, me) else "0", is_follow="1" if is_liked(me, u) else "0", is_refresh="0", voice_url=u.get("voice_url", ""), voice_id=u.get("voice_id", ""),
               voice_length=u.get("voice_length", ""), video_url="",
               verify_date="", beauty_img="")
    return out


def delete_self_question(req):
    u = caller(req)
    ids = [str(i) for i in req.get("question_ids") or []]
    u["self_questions"] = [q for q in u.get("self_questions", []) if q["question_id"] not in ids]
    return {"success": "1"}


# --- the edit screen's own screens: join date, questions, contacts, voice, avatar --------------

def regist_date_switch(req):
    caller(req)["regist_date_switch_on"] = "1" if str(req.get("switch_on")) == "1" else "0"
    return {"success": "1"}


def add_self_question(req):
    u = caller(req)
    qid, answer = str(req.get("question_id") or ""), str(req.get("answer") or "").strip()
    others = [q for q in u.get("self_questions", []) if q["question_id"] != qid]
    if not qid.isdigit() or not answer or len(others) >= 3:
        raise ApiError("0", "a question needs a known id and an answer; at most 3")
    u["self_questions"] = others + [{"question_id": qid, "answer": answer}]
    return {"success": "1"}


def update_contact_info(req):
    u = caller(req)
    rows = [c for c in req.get("info_array") or [] if isinstance(c, dict)]
    contacts = [{"contact_info_type": str(c.get("contact_info_type") or "0"),
                 "contact_info_content": str(c.get("contact_info_content") or "").strip()} for c in rows]
    if len(contacts) > 3 or any(not c["contact_info_content"] for c in contacts):
        raise ApiError("0", "at most 3 contacts, each with a text")
    u["contact_info"] = contacts
    return {"success": "1"}


def store_file(req):
    data = base64.b64decode(req.get("file") or "")
    if not data:
        raise ApiError("0", "no file")
    file_id = str(len(IMAGES) + 1)
    IMAGES[file_id] = data
    return file_id, BASE_URL + "images/" + file_id


def upload_voice(req):
    u = caller(req)
    length = int(req.get("voice_length") or 0)
    if not 1 <= length <= 30:
        raise ApiError("0", "a recording lasts 1 to 30 seconds")
    u["voice_id"], u["voice_url"] = store_file(req)
    u["voice_length"] = str(length)
    return {k: u[k] for k in ("voice_id", "voice_url", "voice_length")}


def delete_voice(req):
    u = caller(req)
    if not u.get("voice_id") or str(req.get("voice_id") or "") != u["voice_id"]:
        raise ApiError("0", "no such voice of yours")
    IMAGES.pop(u["voice_id"], None)
    u["voice_id"] = u["voice_url"] = u["voice_length"] = ""
    return {"success": "1"}


def change_avatar(req):
    u = caller(req)
    u["avatar_id"], u["avatar"] = store_file(req)
    return {"image_id": u["avatar_id"], "image_url": u["avatar"]}



def submit_beauty_verify(req):
    u = caller(req)
    image_id = str(req.get("image_id") or "")
    if image_id not in IMAGES:
        raise ApiError("0", "no such image")
    url = BASE_URL + "images/" + image_id
    if u["is_verify"] == "2":  # a verified user changes the photo: the change waits for review
        u.update(change_beauty_verify_state="1", change_verify_image=url)
    else:
        u.update(is_verify="1", verify_type="beauty", verify_image=url)
    return {"success": "1"}


def beauty_verify_info(req):
    u = caller(req)
    return {"beauty_verify_image_url": u.get("verify_image", ""), "verify_time": u.get("verify_time", "0"),
            "change_beauty_verify_state": u["change_beauty_verify_state"],
            "beauty_verify_is_disabled": u["beauty_verify_is_disabled"]}


def beauty_verify_action(field, allowed, value):
    def handler(req):
        u = caller(req)
        if u[field] not in allowed:
            raise ApiError("0", "nothing to change")
        u[field] = value
        return {"success": "1"}
    return handler


def recommended_users(req):
    rows = user_info_list(dict(req, order_type="time", last_info_sort_mark=req.get("last_sort_mark") or ""))
    for r in rows:
        r["sort_mark"] = r["last_sort_mark"] = r["last_login_time"]
    return rows


def filter_location(req):
    me = caller(req, required=False)
    others = [u for u in USERS.values() if not u["deactivated"] and u is not me]
    return {"countries": sorted({u["country"] for u in others if u["country"]}),
            "states": sorted({u["state"] for u in others if u["state"]}),
            "cities": sorted({u["city"] for u in others if u["city"]})}


def update_location(req):
    u = caller(req)
    u["longitude"], u["latitude"] = str(req.get("longitude") or ""), str(req.get("latitude") or "")
    return {"success": "1"}


def device_privilege(req):
    return {"board_forbidden": "0", "message_forbidden": "0", "moments_forbidden": "0", "story_forbidden": "0"}


# --- passwords and email codes ----------------------------------------------------------------

def new_code(email, code_type):
    code = "%06d" % secrets.randbelow(10 ** 6)
    CODES[(email.lower(), code_type)] = (code, now() + int(CONFIG["verify_code_ttl"]))
    return code


def check_code(req, consume):
    key = (email_of(req).lower(), str(req.get("code_type") or "1"))
    code, expires = CODES.get(key, (None, 0))
    if code is None or str(req.get("verify_code") or "") != code:
        raise ApiError("50021", "wrong verification code")
    if now() > expires:
        raise ApiError("50023", "verification code expired")
    if consume:
        del CODES[key]
    return USERS.get(EMAILS.get(key[0]))


def send_verify_code(req):
    email = email_of(req)
    if email.lower() not in EMAILS:
        raise ApiError("50005", "email not found")
    new_code(email, str(req.get("code_type") or "0"))
    return {"success": "1"}


def check_verify_code(req):
    u = check_code(req, consume=str(req.get("code_type") or "1") == "0")
    if str(req.get("code_type")) == "0":
        u["is_certified_email"] = "1"
    return {"success": "1"}


def reset_password(req):
    if not req.get("new_password"):
        raise ApiError("0", "new_password is required")
    u = check_code(dict(req, code_type="1"), consume=True)
    u["password"] = pw_hash(u["salt"], str(req["new_password"]))
    return {"success": "1"}


def change_password(req):
    u = caller(req)
    if pw_hash(u["salt"], str(req.get("current_password") or "")) != u["password"] or not req.get("new_password"):
        raise ApiError("50002", "wrong password")
    u["password"] = pw_hash(u["salt"], str(req["new_password"]))
    return {"success": "1"}


def email_verify_code_info(req):
    u = caller(req)
    return {"code": new_code(u["email"], "0"), "sudy_email": CONFIG["sudy_email"]}


# --- VIP: prices and unpaid orders ------------------------------------------------------------

def vip_prices(chinese):
    return lambda req: [dict(p, is_there_activities="0", activity_subject="", activity_summary="", is_special="0")
                        for p in CONFIG["vip_prices_chinese" if chinese else "vip_prices"]]


def new_order(req, channel):
    u = caller(req)
    price = next((p for p in CONFIG["vip_prices"] + CONFIG["vip_prices_chinese"] + CONFIG["coin_prices"]
                  if p["price_id"] == req.get("price_id")), None)
    if price is None:
        raise ApiError("0", "unknown price_id")
    order_id = "%s%06d" % (channel, len(ORDERS) + 1)
    ORDERS[order_id] = {"user_id": u["user_id"], "price_id": price["price_id"], "status": "unpaid"}
    return u, order_id, price


def wechat_buy_vip(req):
    u, order_id, _ = new_order(req, "wx")
    out = {"appid": "stub-wechat-app", "partnerid": "stub-partner", "prepayid": order_id, "package": "Sign=WXPay",
           "noncestr": secrets.token_hex(8), "timestamp": now()}
    out["sign"] = hashlib.sha1(json.dumps(out, sort_keys=True).encode()).hexdigest()
    out["vip_expiry_date"] = u["vip_expiry_date"]
    return out


def alipay_buy_vip(req):
    u, order_id, price = new_order(req, "ali")
    return {"sign_content": "out_trade_no=%s&total_amount=%s&trade_status=WAIT_BUYER_PAY" % (order_id, price["price"]),
            "vip_expiry_date": u["vip_expiry_date"]}


def coin_prices(req):
    return [dict(p, is_there_activities="0", activity_subject="", activity_summary="") for p in CONFIG["coin_prices"]]


def wechat_buy_coins(req):
    _, order_id, _ = new_order(req, "wx")
    out = {"appid": "stub-wechat-app", "partnerid": "stub-partner", "prepayid": order_id, "package": "Sign=WXPay",
           "noncestr": secrets.token_hex(8), "timestamp": now()}
    out["sign"] = hashlib.sha1(json.dumps(out, sort_keys=True).encode()).hexdigest()
    return out


def alipay_buy_coins(req):
    _, order_id, price = new_order(req, "ali")
    return "out_trade_no=%s&total_amount=%s&trade_status=WAIT_BUYER_PAY" % (order_id, price["price"])


# --- meetups and sugar talks ------------------------------------------------------------------

def stamp():
    """Now in seconds, later than every stamp handed out before, so stamps page lists cleanly."""
    global LAST_STAMP
    LAST_STAMP = max(now(), LAST_STAMP + 1)
    return LAST_STAMP


def page(rows, key, mark, limit):
    """The rows after the one whose key is mark (all of them for no mark), at most limit."""
    if mark:
        keys = [str(r[key]) for r in rows]
        rows = rows[keys.index(mark) + 1:] if mark in keys else [r for r in rows if int(r[key]) < float(mark)]
    return rows[:max(1, min(100, int(limit or 20)))]


def place(u):
    return next((u[k] for k in ("city", "state", "country") if u[k]), "")


def meetup_out(m):
    u = USERS[m["user_id"]]
    return dict(m, realname=u["realname"], avatar=u["avatar"], images=u["images"][:3], address=place(u))


def meetup_list(req):
    """Meetups of the users of the other type, and the caller's own, newest first."""
    me = caller(req)
    own_type = str(req.get("type") or me["type"])
    rows = sorted((m for m in MEETUPS.values() if not USERS[m["user_id"]]["deactivated"] and
                   (m["user_id"] == me["user_id"] or USERS[m["user_id"]]["type"] != own_type)),
                  key=lambda m: -int(m["create_time"]))
    return [meetup_out(m) for m in page(rows, "create_time", str(req.get("last_info_sort_mark") or ""), req.get("limit"))]


def my_meetup_list(req):
    me = caller(req)
    rows = sorted((m for m in MEETUPS.values() if m["user_id"] == me["user_id"]), key=lambda m: -int(m["create_time"]))
    return [meetup_out(m) for m in page(rows, "create_time", str(req.get("last_info_sort_mark") or ""), req.get("limit"))]


def submit_meetup(req):
    me = caller(req)
    kind, content = str(req.get("type") or ""), str(req.get("content") or "").strip()
    mine = [m for m in MEETUPS.values() if m["user_id"] == me["user_id"]]
    if kind not in [str(i) for i in range(1, MEETUP_KINDS + 1)] or not content:
        raise ApiError("0", "a meetup needs a known type and a text")
    if len(mine) >= 3 or any(m["type"] == kind for m in mine):
        raise ApiError("0", "at most 3 meetups, one of each type")
    meetup_id = str(max([int(k) for k in MEETUPS] + [0]) + 1)
    MEETUPS[meetup_id] = {"meetup_id": meetup_id, "user_id": me["user_id"], "type": kind, "content": content,
                          "create_time": str(stamp())}
    return {"success": "1"}


def delete_meetup(req):
    me = caller(req)
    m = MEETUPS.get(str(req.get("meetup_id") or ""))
    if m is None or m["user_id"] != me["user_id"]:
        raise ApiError("0", "no such meetup of yours")
    del MEETUPS[m["meetup_id"]]
    return {"success": "1"}


def talk_out(t, me):
    answers = [a for a in ANSWERS.values() if a["sugartalks_id"] == t["sugartalks_id"]]
    return dict(t, answer_count=str(len(answers)),
                lastanswer_time=str(max(int(a["sort_time"]) for a in answers)) if answers else "",
                already_answer="1" if any(a["user_id"] == me["user_id"] for a in answers) else "0")


def sudytalks_list(req):
    """The talks, the last answered first (unanswered ones by when they were posted)."""
    me = caller(req)
    rows = [talk_out(t, me) for t in TALKS.values()]
    rows.sort(key=lambda r: -int(r["lastanswer_time"] or r["create_time"]))
    for r in rows:
        r["sort_time"] = r["lastanswer_time"] or r["create_time"]
    return page(rows, "sort_time", str(req.get("last_info_sort_mark") or ""), req.get("limit"))


def answer_out(a, me):
    u, t = USERS[a["user_id"]], TALKS[a["sugartalks_id"]]
    likes = sum(1 for liker, answer_id in ANSWER_LIKES if answer_id == a["answer_id"])
    d = distance(coords(me["longitude"], me["latitude"]), coords(a["longitude"], a["latitude"]))
    out = {k: u[k] for k in ("realname", "avatar", "sex", "birthday", "birthday_timestamp", "net_assets", "education",
                             "is_verify", "verify_type", "city", "country", "state")}
    out.update(a, user_type=u["type"], is_vip="1" if is_vip(u) else "0", like_count=str(likes), sort_count=str(likes),
               is_liked="1" if (me["user_id"], a["answer_id"]) in ANSWER_LIKES else "0", final_comments=[],
               comments_count="0", is_anonymous_for_type="0", is_top="0", can_view_secret_info="1",
               nearby=NO_DISTANCE if d is None else str(d), answer_is_verify=u["is_verify"],
               sugartalks_title=t["sugartalks_title"], answer_count=talk_out(t, me)["answer_count"], address=place(u))
    return out


def sudytalks_answer_list(req):
    """The answers to a talk: answer_type "1" newest first, "2" most liked first."""
    me = caller(req)
    rows = [answer_out(a, me) for a in ANSWERS.values() if a["sugartalks_id"] == str(req.get("sugartalks_id") or "")
            and not USERS[a["user_id"]]["deactivated"]]
    rows.sort(key=lambda r: -int(r["sort_time"]))
    if str(req.get("answer_type") or "1") == "2":
        rows.sort(key=lambda r: -int(r["like_count"]))
    return page(rows, "sort_time", str(req.get("last_info_sort_mark") or ""), req.get("limit"))


def submit_sudytalks_answer(req):
    me = caller(req)
    talk_id, text = str(req.get("sugartalks_id") or ""), str(req.get("content_text") or "").strip()
    if talk_id not in TALKS or not text:
        raise ApiError("0", "an answer needs a talk and a text")
    if any(a["user_id"] == me["user_id"] and a["sugartalks_id"] == talk_id for a in ANSWERS.values()):
        raise ApiError("0", "already answered")
    answer_id, created = str(max([int(k) for k in ANSWERS] + [0]) + 1), str(stamp())
    ANSWERS[answer_id] = {"answer_id": answer_id, "user_id": me["user_id"], "sugartalks_id": talk_id,
                          "content_text": text, "content_images": [], "create_time": created, "sort_time": created,
                          "is_anonymous": "1" if str(req.get("is_anonymous")) == "1" else "0",
                          "longitude": str(req.get("longitude") or ""), "latitude": str(req.get("latitude") or "")}
    me["coins_num"] = str(int(me["coins_num"] or 0) + int(CONFIG["policy"]["sudytalks_answer_receive_coins"]))
    return {"success": "1"}


def like_sudytalks_answer(req):
    me = caller(req)
    answer_id = str(req.get("answer_id") or "")
    if answer_id not in ANSWERS:
        raise ApiError("0", "no such answer")
    if req.get("is_like") == "answer_dislike":
        ANSWER_LIKES.discard((me["user_id"], answer_id))
    else:
        ANSWER_LIKES.add((me["user_id"], answer_id))
    return {"success": "1"}


def delete_sudytalks_answer(req):
    me = caller(req)
    a = ANSWERS.get(str(req.get("answer_id") or ""))
    if a is None or a["user_id"] != me["user_id"]:
        raise ApiError("0", "no such answer of yours")
    del ANSWERS[a["answer_id"]]
    ANSWER_LIKES.difference_update({like for like in ANSWER_LIKES if like[1] == a["answer_id"]})
    return {"success": "1"}


# --- sugars and contacts ----------------------------------------------------------------------

def free_contact_views(u):
    used = sum(1 for (viewer, _), free in CONTACT_VIEWS.items() if viewer == u["user_id"] and free)
    return max(0, int(CONFIG["vip_contact_views"]) - used) if is_vip(u) else 0


def pay_coins(u, coins):
    if int(u["coins_num"] or 0) < coins:
        raise ApiError("50039", "not enough coins")
    u["coins_num"] = str(int(u["coins_num"] or 0) - coins)
    COIN_SPENDS.append((u["user_id"], coins, now()))


def sugar_info(req):
    return {"list_infos": CONFIG["sugars"]}


def send_sugar(req):
    me = caller(req)
    to = find_user(req.get("to_user_id"))
    sugar = next((x for x in CONFIG["sugars"] if x["sugar_id"] == str(req.get("sugar_id"))), None)
    if sugar is None or to is me:
        raise ApiError("50000", "no such sugar")
    pay_coins(me, int(sugar["equal_to_coin_num"]))
    SENT_SUGARS.append({"sent_sugar_id": str(len(SENT_SUGARS) + 1), "user_id": me["user_id"], "to_user_id": to["user_id"],
                        "sugar_id": sugar["sugar_id"], "create_time": str(now()), "is_readed": "0"})
    return {"has_sugar": "1", "succeed": "1"}


def view_contact_info(req):
    me = caller(req)
    owner = find_user(req.get("to_user_id"))
    key = (me["user_id"], owner["user_id"])
    if owner is not me and key not in CONTACT_VIEWS:
        if free_contact_views(me) > 0:
            CONTACT_VIEWS[key] = True
        elif str(req.get("coins") or "") == CONFIG["contact_coins"]:
            pay_coins(me, int(CONFIG["contact_coins"]))
            CONTACT_VIEWS[key] = False
        else:
            raise ApiError("50039", "coins needed to view contacts")
    return {"success": "1", "contact_info": owner["contact_info"]}


# --- moments news --------------------------------------------------------------------------

def comments_push_info(req):
    me = caller(req)
    mine = [n for n in reversed(MOMENT_NEWS) if n["owner"] == me["user_id"]]
    mark = str(req.get("last_info_sort_mark") or "")
    if mark:
        mine = [n for n in mine if int(n["message_id"]) < int(mark)]
    page = [dict({k: v for k, v in n.items() if k != "owner"},
                 target_moment_is_deleted="0" if n["target_moment_id"] in MOMENTS else "1")
            for n in mine[:int(req.get("limit") or 20)]]
    return {"unread_count": str(sum(1 for n in mine if n["is_readed"] == "0")), "list_infos": page}


def moment_notice(m, me, msg_type, comment=None):
    """Tells the moment's author of another user's comment ("1") or like ("2") on it."""
    if me["user_id"] != m["user_id"]:
        c = comment or {}
        MOMENT_NEWS.append({"owner": m["user_id"], "message_id": str(stamp()), "is_readed": "0", "msg_type": msg_type,
                            "target_user_id": me["user_id"], "target_user_name": me["realname"],
                            "target_user_avatar": me["avatar"], "target_user_is_anonymous": "0",
                            "target_comment_id": c.get("comment_id", ""),
                            "target_comment_content": c.get("comment_content", ""), "target_comment_is_deleted": "0",
                            "target_moment_id": m["moment_id"], "target_moment_is_video": "0",
                            "target_moment_image": m["images"][0]["image_url"] if m["images"] else ""})
        IM_NOTICES.setdefault(m["user_id"], []).append(
            {"sender_id": MOMENTS_NEWS_ID, "content": "%s %s your moment" % (me["realname"], ("commented on", "liked")[msg_type == "2"])})


def im_notices(req):
    """The IM service's feed: hands over, once, the notices for the user whose IM token this is."""
    u = next((u for u in USERS.values() if u["rong_token"] == str(req.get("im_token") or "")), None)
    return IM_NOTICES.pop(u["user_id"], []) if u else []


def update_read_state(req):
    me = caller(req)
    last = int(req.get("last_readed_id") or 0)
    for n in MOMENT_NEWS:
        if n["owner"] == me["user_id"] and int(n["message_id"]) <= last:
            n["is_readed"] = "1"
    return {"success": "1"}


# --- test-only names --------------------------------------------------------------------------

def test_seed_users(req):
    specs = list(req.get("users") or []) + [{} for _ in range(int(req.get("count") or 0))]
    out = []
    for spec in specs:
        fields = dict(req.get("fields") or {}, **spec)
        email = fields.get("email") or "seed%d@test.local" % (len(USERS) + 1)
        if email.lower() in EMAILS:
            raise ApiError("50003", "email already registered")
        u = new_user(email, fields.get("password") or "password", fields)
        for k in ("is_verify", "last_login_time", "is_certified", "coins_num", "is_passed_by_admin"):
            u[k] = str(fields.get(k, u[k]))
        if u["is_verify"] == "2":  # verified by the operator now
            u["verify_time"] = str(now())
        if "last_login_time" not in fields:  # distinct times, so time paging splits them cleanly
            u["last_login_time"] = str(now() - 60 * len(USERS))
        out.append(private(u))
    return out


def test_set_vip(req):
    u = USERS.get(str(req.get("user_id") or "")) or USERS.get(EMAILS.get(email_of(req).lower(), ""))
    if u is None:
        raise ApiError("50005", "user not found")
    u["vip_expiry_date"] = int(req.get("vip_expiry_date") or now() + 86400 * int(req.get("days", 30)))
    u["is_purchased_vip"] = "1"
    return private(u)


def test_seed_talks(req):
    out = []
    for spec in req.get("talks") or []:
        talk_id = str(len(TALKS) + 1)
        TALKS[talk_id] = {"sugartalks_id": talk_id, "sugartalks_title": str(spec.get("title") or ""),
                          "content_description": str(spec.get("description") or ""),
                          "content_images": [{"image_url": i, "image_id": ""} for i in spec.get("images") or []],
                          "create_time": str(stamp())}
        out.append(dict(TALKS[talk_id]))
    return out


def test_verify_code(req):
    code = CODES.get((email_of(req).lower(), str(req.get("code_type") or "1")))
    return {"verify_code": code[0] if code else ""}


def test_set_config(req):
    for k, v in req.items():
        if k in CONFIG:
            CONFIG[k] = dict(CONFIG[k], **v) if isinstance(CONFIG[k], dict) else v
    return dict(CONFIG)


# --- settings, account, block, report ---

def message_noti_switch(req):
    u = caller(req)
    if str(req.get("switch_open")) not in ("0", "1"):
        raise ApiError("0", "switch_open is 0 or 1")
    u["message_noti_switch"] = str(req["switch_open"])
    return {"success": "1"}


# --- email subscription ---

def open_email_subscribe(req):
    caller(req)["email_subscribe"] = "1" if str(req.get("is_open")) == "1" else "0"
    return {"success": "1"}


def change_email_send_code(req):
    u = caller(req)
    new = str(req.get("new_email") or "").strip()
    if pw_hash(u["salt"], str(req.get("original_password") or "")) != u["password"]:
        raise ApiError("50002", "wrong password")
    if not new or new.lower() in EMAILS:
        raise ApiError("50003", "email already registered")
    new_code(new, "2")
    return {"success": "1"}


def confirm_change_email(req):
    u = caller(req)
    new = str(req.get("new_email") or "").strip()
    check_code({"email": new, "code_type": "2", "verify_code": req.get("captcha")}, consume=True)
    if new.lower() in EMAILS:
        raise ApiError("50003", "email already registered")
    del EMAILS[u["email"].lower()]
    EMAILS[new.lower()] = u["user_id"]
    u["email"], u["is_certified_email"] = new, "1"
    return {"success": "1"}


# --- moments, stories and reports -------------------------------------------------------------

MOMENTS, MOMENT_LIKES, STORIES, STORY_LIKES, REPORTS = {}, set(), {}, set(), []


def liking(req):
    return not str(req.get("is_like") or "").endswith("dislike")


def moment_out(m, me):
    u = USERS[m["user_id"]]
    d = distance(coords(me["longitude"], me["latitude"]), coords(m["longitude"], m["latitude"]))
    return dict({k: v for k, v in m.items() if k != "comments"}, realname=u["realname"], avatar=u["avatar"],
                like_count=str(sum(1 for _, mid in MOMENT_LIKES if mid == m["moment_id"])),
                is_liked="1" if (me["user_id"], m["moment_id"]) in MOMENT_LIKES else "0",
                comments_count=str(len(m["comments"])), final_comments=m["comments"][-3:],
                nearby=NO_DISTANCE if d is None else str(d))


def moments_list(req):
    """A user's moments (to_user_id), else those of the wanted type: filter "1" newest first, "2" nearest,
    "3" most liked and commented."""
    me = caller(req)
    to, wanted = str(req.get("to_user_id") or ""), str(req.get("type_wanted") or "")
    rows = [moment_out(m, me) for m in MOMENTS.values() if not USERS[m["user_id"]]["deactivated"] and
            (m["user_id"] == to if to else wanted in ("", USERS[m["user_id"]]["type"]))]
    rows.sort(key=lambda r: -int(r["create_time"]))
    order = str(req.get("filter") or "1")
    if order == "2":
        rows.sort(key=lambda r: int(r["nearby"]))
    elif order == "3":
        rows.sort(key=lambda r: -int(r["like_count"]) - int(r["comments_count"]))
    return page(rows, "moment_id", str(req.get("last_info_sort_mark") or ""), req.get("limit"))


def find(rows, key, req, me, own=False):
    """The moment or story named by key in req; own=True: only its author's."""
    row = rows.get(str(req.get(key) or ""))
    if row is None or USERS[row["user_id"]]["deactivated"] or (own and row["user_id"] != me["user_id"]):
        raise ApiError("0", "no such %s%s" % (key[:-3], " of yours" if own else ""))
    return row


def like_handler(rows, likes, key):
    """Likes the moment or story named by key, or takes the like back ("..._dislike")."""
    def handler(req):
        me = caller(req)
        row = find(rows, key, req, me)
        like = (me["user_id"], row[key])
        if rows is MOMENTS and liking(req) and like not in likes:
            moment_notice(row, me, "2")
        likes.add(like) if liking(req) else likes.discard(like)
        return {"success": "1"}
    return handler


def delete_handler(rows, likes, key):
    """Deletes the moment or story named by key; only its author may."""
    def handler(req):
        me = caller(req)
        row_id = find(rows, key, req, me, own=True)[key]
        del rows[row_id]
        likes.difference_update({like for like in likes if like[1] == row_id})
        return {"success": "1"}
    return handler


def moment_detail(req):
    me = caller(req)
    return moment_out(find(MOMENTS, "moment_id", req, me), me)


def submit_moment(req):
    """A moment: a text and the pictures sent with it (Base64 in files)."""
    me = caller(req)
    text, files = str(req.get("content_text") or "").strip(), [f for f in req.get("files") or [] if f]
    if not text and not files:
        raise ApiError("0", "a moment needs a text or a picture")
    images = [dict(zip(("image_id", "image_url"), store_file({"file": f}))) for f in files]
    moment_id = str(max([int(k) for k in MOMENTS] + [0]) + 1)
    MOMENTS[moment_id] = {"moment_id": moment_id, "user_id": me["user_id"], "content_text": text, "images": images,
                          "create_time": str(stamp()), "longitude": me["longitude"], "latitude": me["latitude"],
                          "comments": []}
    return {"success": "1"}


def submit_moment_comment(req):
    me = caller(req)
    m, text = find(MOMENTS, "moment_id", req, me), str(req.get("comment_content") or "").strip()
    if not text:
        raise ApiError("0", "a comment needs a text")
    to = USERS.get(str(req.get("to_user_id") or "")) or USERS[m["user_id"]]
    m["comments"].append({"comment_id": str(stamp()), "comment_content": text, "create_time": str(now()),
                          "begins_user_id": me["user_id"], "begins_user_name": me["realname"],
                          "begins_user_avatar": me["avatar"], "to_user_id": to["user_id"],
                          "to_user_name": to["realname"], "to_user_avatar": to["avatar"]})
    moment_notice(m, me, "1", m["comments"][-1])
    return {"success": "1"}


def story_out(s, me):
    u = USERS[s["user_id"]]
    d = distance(coords(me["longitude"], me["latitude"]), coords(u["longitude"], u["latitude"]))
    return dict(s, realname=u["realname"], avatar=u["avatar"], nearby=NO_DISTANCE if d is None else str(d),
                like_count=str(sum(1 for _, sid in STORY_LIKES if sid == s["story_id"])),
                is_liked="1" if (me["user_id"], s["story_id"]) in STORY_LIKES else "0")


def story_list(req):
    """A user's stories (to_user_id), else those of the users of the other type; newest first, the hot
    list most liked first."""
    me = caller(req)
    to, own_type = str(req.get("to_user_id") or ""), str(req.get("type") or me["type"])
    rows = [story_out(s, me) for s in STORIES.values() if not USERS[s["user_id"]]["deactivated"] and
            (s["user_id"] == to if to else USERS[s["user_id"]]["type"] != own_type)]
    rows.sort(key=lambda r: -int(r["create_time"]))
    if req.get("api_name") == "hot_story_list":
        rows.sort(key=lambda r: -int(r["like_count"]))
    return page(rows, "create_time", str(req.get("last_info_sort_mark") or ""), req.get("limit"))


def report(req):
    """A report of a user, a moment, an answer or a story, with its reasons and pictures (Base64 in files);
    the operator reads them."""
    me = caller(req)
    fields = {k: str(req.get(k) or "") for k in ("report_type", "to_user_id", "moment_id", "answer_id", "story_id",
                                                  "selected_reason", "custom_reason")}
    if not fields["selected_reason"].strip() or not (fields["to_user_id"] or fields["moment_id"]
                                                     or fields["answer_id"] or fields["story_id"]):
        raise ApiError("0", "a report needs what is reported and a reason")
    images = [store_file({"file": f})[1] for f in req.get("files") or [] if f]
    REPORTS.append(dict(fields, images=images, user_id=me["user_id"], create_time=str(now())))
    return {"success": "1"}


def test_seed_stories(req):
    out = []
    for spec in req.get("stories") or []:
        story_id = str(max([int(k) for k in STORIES] + [0]) + 1)
        STORIES[story_id] = {"story_id": story_id, "user_id": find_user(spec.get("user_id"))["user_id"],
                             "create_time": str(stamp()), **{k: str(spec.get(k) or "") for k in
                             ("image_url", "video_url", "content_text", "width", "height")}}
        out.append(dict(STORIES[story_id]))
    return out


def test_reports(req):
    return list(REPORTS)


# --- VIP screen, tasks, verification detail, popularity ----------------------------------------

VISITS = []  # (visitor, visited, time) profile views; the likes are LIKES below
CONFIG.update(
    tasks=[{"task_id": "1", "task_type": "1", "task_subject": "Complete your profile", "can_get_coins_num": "20",
            "task_summary": "Fill in every part of your profile", "need_enter_detail": "1"},
           {"task_id": "2", "task_type": "2", "task_subject": "Verify your photo", "can_get_coins_num": "50",
            "task_summary": "Get the verified badge", "need_enter_detail": "1"},
           {"task_id": "3", "task_type": "3", "task_subject": "Share the app", "can_get_coins_num": "10",
            "task_summary": "Tell your friends", "need_enter_detail": "0"}],
    popularity_points={"likes": 10, "visits": 5, "sugars": 10})


def task_list(req):
    u = caller(req)
    return [dict(t, is_completed="1" if t["task_id"] in u.get("completed_tasks", ()) else "0",
                 login_consecutive_days="1") for t in CONFIG["tasks"]]


def verify_detail(req):
    u = caller(req)
    return {"is_completed": "1" if u["is_verify"] == "2" else "0", "verify_time": u.get("verify_time", "0"),
            "image_url": u.get("verify_image", "")}


def popularity(req):
    me = caller(req)["user_id"]
    counts = {"likes": sum(1 for _, liked in LIKES if liked == me),
              "visits": sum(1 for _, visited, _ in VISITS if visited == me),
              "sugars": sum(1 for s in SENT_SUGARS if s["to_user_id"] == me)}
    return [{"title": k, "count": str(n), "score": str(n * CONFIG["popularity_points"][k])} for k, n in counts.items()]


def test_seed_activity(req):
    LIKES.update(((str(a), str(b)), stamp()) for a, b in req.get("likes") or [])
    VISITS.extend((str(a), str(b), now()) for a, b in req.get("visits") or [])
    return {"likes": len(LIKES), "visits": len(VISITS)}


def add_to_blacklist(req):
    u, other = caller(req), find_user(req.get("to_user_id"))
    u.setdefault("blacklist", {})[other["user_id"]] = str(stamp())
    return {"success": "1"}


def obtain_blacklist(req):
    blocked = caller(req).get("blacklist", {})
    rows = sorted(({"user_id": uid, "realname": USERS[uid]["realname"], "avatar": USERS[uid]["avatar"],
                    "gender": USERS[uid]["sex"], "add_time": t} for uid, t in blocked.items()),
                  key=lambda r: -int(r["add_time"]))
    return page(rows, "add_time", str(req.get("last_info_sort_mark") or ""), req.get("limit"))


def remove_from_blacklist(req):
    caller(req).get("blacklist", {}).pop(str(req.get("to_user_id") or ""), None)
    return {"success": "1"}


# --- discover extras, rankings, TapIt, likes and visitors -------------------------------------

LIKES, PASSES, COIN_SPENDS, READ_UP_TO = {}, set(), [], {}  # (liker, liked) -> time; (passer, passed); (user, coins, time); (owner, "likes" | "visits") -> time read up to


class Counted(dict):
    """An answer whose envelope also carries the total count of its list."""
    def __init__(self, count, **data):
        super().__init__(**data)
        self.count = str(count)


def others(me, want_type):
    return [u for u in USERS.values() if not u["deactivated"] and u is not me and u["type"] == want_type]


def person_row(u, t):
    return dict(public(u), create_time=str(t))


def relation_page(req, pairs):
    """(user, time) pairs as rows, newest first, paged by create_time."""
    rows = [person_row(u, t) for u, t in sorted(pairs, key=lambda p: -p[1])]
    return page(rows, "create_time", str(req.get("last_info_sort_mark") or ""), req.get("limit"))


def is_liked(a, b):
    return (a["user_id"], b["user_id"]) in LIKES


def find_someone_list(req):
    """A push group: "1" users with contacts, "2"/"7" with photos, "3"/"5" nearby, "4"/"6" who like me."""
    me, kind = caller(req), str(req.get("find_type") or "")
    rows = user_info_list(dict(req, type=req.get("user_type"), type_filter="1", last_info_sort_mark=""))
    keep = {"1": lambda u: u["contact_info"], "2": lambda u: u["images"], "7": lambda u: u["images"],
            "4": lambda u: is_liked(u, me), "6": lambda u: is_liked(u, me)}.get(kind, lambda u: True)
    return [{k: r[k] for k in ("user_id", "type", "realname", "avatar")} for r in rows if keep(USERS[r["user_id"]])]


def sugars_received(u, start=0, end=float("inf")):
    return sum(1 for s in SENT_SUGARS if s["to_user_id"] == u["user_id"] and start <= int(s["create_time"]) < end)


def coins_spent(u, start=0, end=float("inf")):
    return sum(c for uid, c, t in COIN_SPENDS if uid == u["user_id"] and start <= t < end)


def ranking_row(u, ranking, sugars, coins):
    return {"user_id": u["user_id"], "user_name": u["realname"], "avatar": u["avatar"], "ranking": str(ranking),
            "is_vip": "1" if is_vip(u) else "0", "is_verify": u["is_verify"], "verify_type": u["verify_type"],
            "received_sugars_count": str(sugars), "cost_coins_count": str(coins)}


def ranking_list(req):
    """Users of want_user_type by sugars received ("1") or coins spent ("2"), most first; none at zero."""
    score = sugars_received if str(req.get("ranking_type")) == "1" else coins_spent
    scored = sorted(((score(u), u) for u in others(caller(req), req.get("want_user_type"))), key=lambda p: (-p[0], p[1]["user_id"]))
    return [ranking_row(u, i + 1, sugars_received(u), coins_spent(u)) for i, (n, u) in enumerate(p for p in scored if p[0] > 0)]


def star_weekly(req):
    """Each week (from Monday, UTC) with activity, newest first: the user of want_user_type who received
    the most sugars and the one who spent the most coins that week."""
    users, week = others(caller(req), req.get("want_user_type")), 7 * 86400
    times = [int(s["create_time"]) for s in SENT_SUGARS] + [t for _, _, t in COIN_SPENDS]
    starts = sorted({t - (t + 3 * 86400) % week for t in times}, reverse=True)
    mark = str(req.get("last_sort_mark") or req.get("last_info_sort_mark") or "")
    out = []
    for start in starts if not mark else [s for s in starts if s < int(mark)]:
        best = lambda f: max(((f(u, start, start + week), u) for u in users), key=lambda p: p[0], default=(0, None))
        (sugars, hot), (coins, rich) = best(sugars_received), best(coins_spent)
        if sugars or coins:
            out.append({"start_time": str(start), "end_time": str(start + week - 1),
                        "hottest_user": ranking_row(hot, "", sugars, coins_spent(hot, start, start + week)) if sugars else {},
                        "richest_user": ranking_row(rich, "", sugars_received(rich, start, start + week), coins) if coins else {}})
    return out[:20]


def feature_user_list(req):
    """The users of the other type whose bought feature has not run out, last bought first."""
    me = caller(req)
    want = "b" if me["type"] == "d" else "d"
    rows = sorted((u for u in others(me, want) if u.get("featured_until", 0) > now()), key=lambda u: -u["featured_until"])
    return [{k: u[k] for k in ("user_id", "avatar", "realname")} for u in rows[:int(req.get("limit") or 10)]]


def tapit_list(req):
    """One round of cards: users of the other type that the caller has neither liked nor passed on."""
    me = caller(req)
    rows = user_info_list(dict(req, type_filter="1", order_type="time", last_info_sort_mark="", limit=100))
    rows = [dict(r, is_mutual_ike="1" if is_liked(USERS[r["user_id"]], me) else "0") for r in rows
            if (me["user_id"], r["user_id"]) not in LIKES and (me["user_id"], r["user_id"]) not in PASSES]
    return rows[:int(CONFIG["policy"]["tapit_cout_per_time"])]


def add_relation(req):
    me, to = caller(req), find_user(req.get("to_user_id"))
    if to is me:
        raise ApiError("0", "cannot relate to oneself")
    key = (me["user_id"], to["user_id"])
    if str(req.get("relation") or "").endswith("_unlike"):
        LIKES.pop(key, None)
        PASSES.add(key)
    elif key not in LIKES:
        LIKES[key] = stamp()
        PASSES.discard(key)
    return {"success": "1"}


def likes_to(me):
    return {a: t for (a, b), t in LIKES.items() if b == me["user_id"]}


def visits_to(me):
    """The caller's visitors, each with their latest visit."""
    out = {}
    for v, o, t in VISITS:
        if o == me["user_id"]:
            out[v] = max(t, out.get(v, 0))
    return out


def received(req, kind, latest):
    """Who liked or visited the caller (user, time) and how many of them since the read mark."""
    me = caller(req)
    mine = [(USERS[a], t) for a, t in latest(me).items() if not USERS[a]["deactivated"]]
    return mine, sum(1 for _, t in mine if t > READ_UP_TO.get((me["user_id"], kind), 0))


def follow_me_users(req):
    mine, unread = received(req, "likes", likes_to)
    return Counted(len(mine), unread_count=str(unread), list_infos=relation_page(req, mine))


def i_follow_users(req):
    me = caller(req)
    return relation_page(req, [(USERS[b], t) for (a, b), t in LIKES.items()
                               if a == me["user_id"] and not USERS[b]["deactivated"]])


def record_visit(me, u):
    if u is not me:
        VISITS.append((me["user_id"], u["user_id"], stamp()))


def vistor_list(req):
    """Who viewed the caller, newest first, each row's visit time also as interview_time; the total in "count"."""
    mine, unread = received(req, "visits", visits_to)
    rows = [dict(r, interview_time=r["create_time"]) for r in relation_page(req, mine)]
    return Counted(len(mine), unread_count=str(unread), list_infos=rows)


def mark_read(kind, latest):
    """Marks read the likes or visits that reached the caller up to the one by last_readed_id (all for none)."""
    def handler(req):
        me = caller(req)
        mine = latest(me)
        last = mine.get(str(req.get("last_readed_id") or ""), max(mine.values(), default=0))
        key = (me["user_id"], kind)
        READ_UP_TO[key] = max(READ_UP_TO.get(key, 0), last)
        return {"success": "1"}
    return handler


# --- verification camera ---
def upload_verify_image(req):
    """The camera screen's photo: stored, and sent for review (a verified user's change waits for it)."""
    u = caller(req)
    image_id, url = store_file(req)
    if req["api_name"] == "change_beauty_verify":
        u.update(change_beauty_verify_state="1", change_verify_image=url)
    else:
        u.update(is_verify="1", verify_type="beauty", verify_image=url)
    return [{"image_id": image_id, "image_url": url}]


# --- sugar lists ------------------------------------------------------------------------------

def sugars_list(received):
    """The sugars the caller received (or sent), newest first, each with the other user's details."""
    def handler(req):
        me = caller(req)
        mine = [x for x in reversed(SENT_SUGARS) if x["to_user_id" if received else "user_id"] == me["user_id"]]
        rows = []
        for x in mine:
            o = USERS[x["user_id" if received else "to_user_id"]]
            rows.append({"sent_sugar_id": x["sent_sugar_id"], "target_user_id": o["user_id"],
                         "target_user_name": o["realname"], "target_user_avatar": o["avatar"],
                         "target_user_sex": o["sex"], "sugar_count": "1", "is_readed": x["is_readed"],
                         "create_time": x["create_time"], "is_verify": o["is_verify"],
                         "is_vip": "1" if is_vip(o) else "0", "verify_type": o["verify_type"],
                         "net_assets": o["net_assets"]})
        return {"unread_count": str(sum(1 for x in mine if x["is_readed"] == "0")),
                "list_infos": page(rows, "sent_sugar_id", req.get("last_info_sort_mark"), req.get("limit"))}
    return handler


# --- share (old SociallyShareActivity) ---------------------------------------------------------

CONFIG["share_task_coins"] = "10"


def certify_detail(req):
    """How long the user waited for the review to pass (till now while it hasn't), and the share of passed
    users who waited longer."""
    u = caller(req)
    waited = lambda v: int(v.get("passed_time") or now()) - int(v["create_time"])
    others = [v for v in USERS.values() if v is not u and v["is_passed_by_admin"] == "1"]
    beat = sum(1 for v in others if waited(v) > waited(u)) * 100 // len(others) if others else 100
    return {"is_completed": "1" if "7" in u.get("completed_tasks", ()) else "0", "spend_time": str(waited(u)),
            "beat_percentage": str(beat), "image_url": u["avatar"]}


def complete_the_task(req):
    """A task done, a listed one or a share ("7" a passed review, "8" a verification): its coins, once."""
    u, task = caller(req), str(req.get("task_id") or "")
    coins = {t["task_id"]: t["can_get_coins_num"] for t in CONFIG["tasks"]}
    coins.update({"7": CONFIG["share_task_coins"], "8": CONFIG["share_task_coins"]})
    if task not in coins:
        raise ApiError("0", "no such task")
    if task not in u.setdefault("completed_tasks", []):
        u["completed_tasks"].append(task)
        u["coins_num"] = str(int(u["coins_num"] or 0) + int(coins[task]))
    return {"success": "1"}


# --- who can message me (old MessageMeActivity) ---

def sex_filter_switch(req):
    u = caller(req)
    if str(req.get("sex_filter")) not in ("1", "2", "3"):
        raise ApiError("0", "sex_filter is 1 (both), 2 (men) or 3 (women)")
    u["sex_filter"] = str(req["sex_filter"])
    return {"success": "1"}


# --- old talk rankings ---
def talk_ranking(kind):
    """Babies ("1") or daddies ("2") by the likes their talk answers got, most first; none at zero."""
    likes = {}
    for liker, answer_id in ANSWER_LIKES:
        if answer_id in ANSWERS:
            likes[ANSWERS[answer_id]["user_id"]] = likes.get(ANSWERS[answer_id]["user_id"], 0) + 1
    users = sorted((u for u in USERS.values() if u["type"] == ("d" if kind == "2" else "b") and not u["deactivated"]
                    and likes.get(u["user_id"])), key=lambda u: (-likes[u["user_id"]], u["user_id"]))
    return [(i + 1, u, likes[u["user_id"]]) for i, u in enumerate(users)]


def sudytalks_ranking_list(req):
    caller(req)
    rows = [dict({k: u[k] for k in ("user_id", "realname", "avatar", "type", "education", "net_assets", "is_verify")},
                 ranking=str(r), like_count=str(n), is_vip="1" if is_vip(u) else "0")
            for r, u, n in talk_ranking(str(req.get("sugartalks_ranking_type") or "1"))]
    limit, number = max(1, int(req.get("limit") or 20)), max(1, int(req.get("page") or 1))
    return rows[(number - 1) * limit:number * limit]


def im_get_user_sudytalks_ranking(req):
    who = str(req.get("to_user_id") or caller(req)["user_id"])
    place = next(((r, n) for r, u, n in talk_ranking(str(req.get("sugartalks_ranking_type") or "1")) if u["user_id"] == who), None)
    return {"ranking": str(place[0]) if place else "", "like_count": str(place[1]) if place else "0"}


# --- feature boosts ---
FEATURE_PRICES = [{"feature_id": "1", "name": "1 day", "effective_duration": "86400", "price": "30", "discount": "0"},
                  {"feature_id": "2", "name": "3 days", "effective_duration": "259200", "price": "80", "discount": "11"}]


def feature_price_info(req):
    return FEATURE_PRICES


def buy_feature(req):
    """Pays a boost with coins; it runs from now, or on from the end of the one still running."""
    me = caller(req)
    price = next((p for p in FEATURE_PRICES if p["feature_id"] == str(req.get("feature_id"))), None)
    if price is None:
        raise ApiError("50000", "no such feature")
    pay_coins(me, int(price["price"]))
    me["featured_until"] = max(me.get("featured_until", 0), now()) + int(price["effective_duration"])
    return {"coins_count": me["coins_num"], "feature_expiry_date": str(me["featured_until"])}


# --- old talk detail ---
TALK_LIKES = set()


def like_sudytalks(req):
    """The caller likes a talk (the old talk screen's like button); one like a user."""
    me = caller(req)
    talk_id = str(req.get("sugartalks_id") or "")
    if talk_id not in TALKS:
        raise ApiError("0", "no such talk")
    TALK_LIKES.add((me["user_id"], talk_id))
    return {"success": "1"}


# --- old login chain ---
def moments_list_anonymous(req):
    """The guide before sign-in: the newest moments with a picture, of users of the wanted type (all for none)."""
    wanted = str(req.get("type_wanted") or "")
    rows = []
    for m in sorted(MOMENTS.values(), key=lambda m: -int(m["create_time"])):
        u = USERS[m["user_id"]]
        if m["images"] and not u["deactivated"] and wanted in ("", u["type"]):
            rows.append(dict({k: u[k] for k in ("user_id", "realname", "avatar", "birthday", "sex", "city", "net_assets",
                                                 "is_verify")}, user_type=u["type"], moment_id=m["moment_id"],
                             content_image=m["images"][0]["image_url"], comments_count=str(len(m["comments"])),
                             is_vip="1" if is_vip(u) else "0"))
    return page(rows, "moment_id", str(req.get("last_info_sort_mark") or ""), req.get("limit"))


HANDLERS = {
    "regist": register, "user_info_register": register, "user_login": login, "deactivate": deactivate,
    "third_login": third_login, "third_info_login": third_info_login,
    "complete_base_info": complete_info, "complete_info": complete_info, "padden_info": complete_info,
    "update_info": update_info, "upload_avatar": upload_avatar, "get_state_info": state_info,
    "policy_parameters": policy_parameters, "policy_parameters_chinese": policy_parameters_chinese,
    "user_info_list": user_info_list, "user_info_list_chinese": user_info_list,
    "recommended_users": recommended_users, "get_filter_location": filter_location,
    "update_location": update_location, "device_privilege": device_privilege,
    "im_get_user_detail": user_profile, "sudy_detail": user_detail, "delete_self_question": delete_self_question,
    "regist_date_switch": regist_date_switch, "add_self_question": add_self_question,
    "update_contact_info": update_contact_info, "upload_voice": upload_voice, "delete_voice": delete_voice,
    "change_avatar": change_avatar,
    "submit_beauty_verify": submit_beauty_verify, "get_beauty_verify": beauty_verify_info,
    "abandon_beauty_verify": beauty_verify_action("is_verify", ("1", "3"), "0"),
    "abandon_beauty_change_verify": beauty_verify_action("change_beauty_verify_state", ("1", "3"), "0"),
    "disable_beauty_verify": beauty_verify_action("beauty_verify_is_disabled", ("0",), "1"),
    "restore_beauty_verify": beauty_verify_action("beauty_verify_is_disabled", ("1",), "0"), "im_get_user": im_user, "get_im_token": im_token, "im_notices": im_notices, "user_coins_num": coins_num,
    "send_verify_code": send_verify_code, "check_verify_code": check_verify_code, "reset_password": reset_password, "change_password": change_password,
    "get_email_verify_code_info": email_verify_code_info,
    "new_vip_price_list": vip_prices(False), "new_vip_price_list_chinese": vip_prices(True),
    "new_coin_price_list": coin_prices, "android_wechat_buy_coins": wechat_buy_coins,
    "android_alipay_buy_coins": alipay_buy_coins,
    "android_wechat_buy_vip": wechat_buy_vip, "android_alipay_buy_vip": alipay_buy_vip,
    "get_sugar_info": sugar_info, "send_sugar": send_sugar, "view_contact_info": view_contact_info,
    "comments_push_info": comments_push_info, "update_read_state": update_read_state,
    "_test_seed_users": test_seed_users, "_test_set_vip": test_set_vip, "_test_verify_code": test_verify_code,
    "_test_set_config": test_set_config,
    "meetup_list": meetup_list, "my_meetup_list": my_meetup_list, "submit_meetup": submit_meetup,
    "delete_meetup": delete_meetup, "sudytalks_list": sudytalks_list, "sudytalks_answer_list": sudytalks_answer_list,
    "submit_sudytalks_answer": submit_sudytalks_answer, "like_sudytalks_answer": like_sudytalks_answer,
    "delete_sudytalks_answer": delete_sudytalks_answer, "_test_seed_talks": test_seed_talks,
    "open_email_subseribe": open_email_subscribe,
    "message_noti_switch": message_noti_switch, "change_email_send_code": change_email_send_code,
    "confirm_change_email": confirm_change_email,
    "moments_list": moments_list, "moment_detail": moment_detail, "submit_moment": submit_moment,
    "submit_moment_comment": submit_moment_comment, "like_moment": like_handler(MOMENTS, MOMENT_LIKES, "moment_id"),
    "delete_moment": delete_handler(MOMENTS, MOMENT_LIKES, "moment_id"),
    "story_list": story_list, "hot_story_list": story_list, "like_story": like_handler(STORIES, STORY_LIKES, "story_id"),
    "delete_story": delete_handler(STORIES, STORY_LIKES, "story_id"),
    "report": report, "_test_seed_stories": test_seed_stories, "_test_reports": test_reports,
    "task_list": task_list, "verify_detail": verify_detail, "popularity": popularity,
    "_test_seed_activity": test_seed_activity,
    "add_to_blacklist": add_to_blacklist,
    "obtain_blacklist": obtain_blacklist, "remove_from_blacklist": remove_from_blacklist,
    "get_find_someone_list": find_someone_list, "ranking_list": ranking_list, "star_weekly": star_weekly,
    "feature_user_list": feature_user_list, "tapit_list": tapit_list, "add_relation": add_relation,
    "follow_me_users": follow_me_users, "follow_me_users_chinese": follow_me_users, "i_follow_users": i_follow_users,
    "vistor_list": vistor_list, "update_follow_me_users_read_state": mark_read("likes", likes_to),
    "update_visitors_read_state": mark_read("visits", visits_to),
    "upload_verify_image": upload_verify_image, "change_beauty_verify": upload_verify_image,
    "received_sugars_list": sugars_list(True), "received_sugars_list_chinese": sugars_list(True),
    "sent_sugars_list": sugars_list(False),
    "certify_detail": certify_detail, "complete_the_task": complete_the_task,
    "sex_filter_switch": sex_filter_switch,
    "sudytalks_ranking_list": sudytalks_ranking_list, "im_get_user_sudytalks_ranking": im_get_user_sudytalks_ranking,
    "feature_price_info": feature_price_info, "buy_feature": buy_feature,
    "like_sudytalks": like_sudytalks,
    "moments_list_anonymous": moments_list_anonymous,
}


def dispatch(req):
    handler = HANDLERS.get(req.get("api_name"))
    if handler is None:
        return {"code": "0", "message": "unknown api: %s" % req.get("api_name"), "data": None}
    try:
        with LOCK:
            data = handler(req)
            return dict({"code": "200", "message": "success", "data": data},
                        **({"count": data.count} if isinstance(data, Counted) else {}))
    except ApiError as e:
        return {"code": e.code, "message": str(e), "data": None}
    except Exception as e:  # a malformed field: the app's generic server error
        return {"code": "0", "message": "bad request: %r" % e, "data": None}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        try:
            req = json.loads(body or b"{}")
            answer = dispatch(req) if isinstance(req, dict) else {"code": "0", "message": "bad request", "data": None}
        except ValueError:
            answer = {"code": "0", "message": "body is not JSON", "data": None}
        self.send(200, "application/json; charset=utf-8", json.dumps(answer).encode())

    def do_GET(self):
        image = IMAGES.get(self.path.rsplit("/", 1)[-1]) if self.path.startswith("/images/") else None
        self.send(200 if image is not None else 404, "image/jpeg", image or b"")

    def send(self, status, content_type, payload):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    def log_message(self, *args):
        pass


def main():
    global BASE_URL
    parser = argparse.ArgumentParser(description="Stand-in for the app's backend server")
    parser.add_argument("--port", type=int, default=0)
    server = ThreadingHTTPServer(("127.0.0.1", parser.parse_args().port), Handler)
    BASE_URL = "http://127.0.0.1:%d/" % server.server_address[1]
    print("listening on " + BASE_URL, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
