#!/usr/bin/env python3
"""Stand-in for the line-selector server (api.example) and the store-locator server
(stores.example, www.flyline.example), which can't be had here. Every answer is computed from
data.json beside this file and from the request.

Usage: python3 server.py [HOST] [PORT]   (default 127.0.0.1 80; stubs/hosts maps the names there)
"""
import json
import math
import os
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, 'data.json')) as f:
    DATA = json.load(f)
QUESTIONS = {int(k): v for k, v in DATA['questions'].items()}
PRODUCTS = DATA['products']
QUESTIONS_PATH = '/line_selector_cms/services/questions/'
EARTH_RADIUS_MILES = 3958.8


class BadRequest(Exception):
    pass


def question(qid):
    if qid not in QUESTIONS:
        raise BadRequest('unknown question %r' % qid)
    return QUESTIONS[qid]


def answer(qid, aid):
    for a in question(qid)['answers']:
        if a['id'] == aid:
            return a
    raise BadRequest('answer %r is not one of question %r' % (aid, qid))


def history_before(qa, qid):
    """The answered questions up to, not including, the entry of question qid."""
    for i, entry in enumerate(qa):
        if entry['QuestionId'] == qid:
            return qa[:i]
    return list(qa)


def question_response(qid, qa, current_answer=None):
    q = question(qid)
    return {
        'CurrentQuestion': {
            'Question': {'id': qid, 'content': q['content']},
            'Answer': [{'id': a['id'], 'content': a['content']} for a in q['answers']],
        },
        'SubmittedData': {'CurrentQuestionId': qid, 'CurrentAnswerId': current_answer,
                          'QuestionsAnswers': qa},
        'Results': None,
    }


def results(qa):
    """The products that every answer so far allows."""
    allowed = [p['id'] for p in PRODUCTS]
    for entry in qa:
        a = answer(entry['QuestionId'], entry['AnswerId'])
        if 'products' in a:
            allowed = [pid for pid in allowed if pid in a['products']]
    return [p for p in PRODUCTS if p['id'] in allowed]


def next_question(body):
    if body is None:
        return question_response(DATA['first_question'], [])
    qid, aid = body.get('CurrentQuestionId'), body.get('CurrentAnswerId')
    a = answer(qid, aid)
    qa = history_before(body.get('QuestionsAnswers') or [], qid)
    qa.append({'QuestionId': qid, 'AnswerId': aid,
               'QuestionContent': question(qid)['content'], 'AnswerContent': a['content']})
    if a.get('next') is not None:
        return question_response(a['next'], qa)
    return {'CurrentQuestion': None,
            'SubmittedData': {'CurrentQuestionId': qid, 'CurrentAnswerId': aid, 'QuestionsAnswers': qa},
            'Results': results(qa)}


def current_question(body):
    if body is None:
        return question_response(DATA['first_question'], [])
    qid = body.get('CurrentQuestionId')
    qa = history_before(body.get('QuestionsAnswers') or [], qid)
    return question_response(qid, qa, body.get('CurrentAnswerId'))


def previous_question(body):
    qa = (body or {}).get('QuestionsAnswers') or []
    if not qa:
        return question_response(DATA['first_question'], [])
    last = qa[-1]
    return question_response(last['QuestionId'], qa[:-1], last['AnswerId'])


def view_question(qid, body):
    return question_response(qid, history_before((body or {}).get('QuestionsAnswers') or [], qid))


def miles(lat1, lng1, lat2, lng2):
    p1, p2 = math.radians(lat1), math.radians(lat2)
    dp, dl = p2 - p1, math.radians(lng2 - lng1)
    h = math.sin(dp / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(dl / 2) ** 2
    return 2 * EARTH_RADIUS_MILES * math.asin(math.sqrt(h))


def stores_near(lat, lng, radius, key):
    found = []
    for store in DATA['stores']:
        d = miles(lat, lng, float(store['lat']), float(store['lng']))
        if d <= radius:
            found.append((d, dict(store, **{key: '%.4f' % d})))
    return [s for _, s in sorted(found, key=lambda pair: pair[0])]


def number(query, name):
    try:
        value = float(query[name][0])
    except (KeyError, ValueError):
        raise BadRequest('%s must be a number' % name)
    if math.isnan(value) or math.isinf(value):
        raise BadRequest('%s must be a number' % name)
    return value


class Handler(BaseHTTPRequestHandler):

    def send(self, status, body, content_type='application/json'):
        if not isinstance(body, bytes):
            body = json.dumps(body).encode()
        self.send_response(status)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def handle_safely(self, route):
        try:
            status, body, content_type = route()
            self.send(status, body, content_type)
        except BadRequest as e:
            self.send(400, {'error': str(e)})

    def do_GET(self):
        self.handle_safely(self.route_get)

    def do_POST(self):
        self.handle_safely(self.route_post)

    def route_get(self):
        url = urlparse(self.path)
        query = parse_qs(url.query)
        if url.path == '/store_locator_mobile.php':
            stores = stores_near(number(query, 'lat'), number(query, 'long'), number(query, 'distance'), 'distance')
            return 200, stores, 'application/json'
        if url.path == '/store_locator.php':
            point = DATA['zip_codes'].get(query.get('search_term', [''])[0].strip())
            stores = stores_near(point[0], point[1], DATA['zip_radius_miles'], 'dist') if point else []
            return 200, stores, 'application/json'
        match = re.fullmatch(r'/images/([A-Za-z0-9_]+\.png)', url.path)
        if match and os.path.isfile(os.path.join(HERE, 'images', match.group(1))):
            with open(os.path.join(HERE, 'images', match.group(1)), 'rb') as f:
                return 200, f.read(), 'image/png'
        return 404, {'error': 'not found'}, 'application/json'

    def route_post(self):
        length = int(self.headers.get('Content-Length') or 0)
        raw = self.rfile.read(length) if length else b''
        try:
            body = json.loads(raw) if raw.strip() else None
        except ValueError:
            raise BadRequest('body is not JSON')
        path = urlparse(self.path).path
        if not path.startswith(QUESTIONS_PATH):
            return 404, {'error': 'not found'}, 'application/json'
        name = path[len(QUESTIONS_PATH):]
        routes = {'next.json': next_question, 'get.json': current_question, 'prev.json': previous_question}
        if name in routes:
            return 200, routes[name](body), 'application/json'
        match = re.fullmatch(r'view/(\d+)\.json', name)
        if match:
            return 200, view_question(int(match.group(1)), body), 'application/json'
        return 404, {'error': 'not found'}, 'application/json'

    def log_message(self, fmt, *args):
        sys.stderr.write('stub server: ' + (fmt % args) + '\n')


def main():
    host = sys.argv[1] if len(sys.argv) > 1 else '127.0.0.1'
    port = int(sys.argv[2]) if len(sys.argv) > 2 else 80
    ThreadingHTTPServer((host, port), Handler).serve_forever()


if __name__ == '__main__':
    main()
