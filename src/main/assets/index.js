/* hbautumn JS runtime, loaded by JsEngine. AssetReader joins the lines without line breaks:
   use block comments only and end every statement with a semicolon. */
var atmn = {};
var hybrid_callbacks = {};
var hybrid_lastId = 0;

/* Registers a template object under its id; the template script then fills it through "self". */
function createTemplate(id) {
    atmn[id] = {id: id, call: callHybrid};
    return atmn[id];
}

/* The data filter's result handed back to Java as a JSON string. */
function androidJsonPaser(result) {
    if (result === undefined || result === null) {
        return null;
    }
    return typeof result === 'string' ? result : JSON.stringify(result);
}

/* Posts {id, type, data} to the native "hybrid" object; callback(error, response) runs on hybrid_DidFinish. */
function callHybrid(type, data, callback) {
    var id = ++hybrid_lastId;
    if (typeof callback === 'function') {
        hybrid_callbacks[id] = callback;
    }
    hybrid.postMessage(JSON.stringify({id: id, type: type, data: data || {}}));
    return id;
}

/* Called by the native side when an action finished: error is {code, message} or null. */
function hybrid_DidFinish(id, error, response) {
    var callback = hybrid_callbacks[id];
    delete hybrid_callbacks[id];
    if (callback) {
        callback(error || null, response);
    }
}
