// Scripts of the storage device list pages (handlers that the servlets' HTML calls).

// true while the page is reloaded by the refresh button (no warning then).
var sdlRefreshing = false;

// Fits the unit list to the window height.
function onResize() {
  var list = document.getElementById('UnitList');
  if (list && list.getBoundingClientRect) {
    var h = window.innerHeight - list.getBoundingClientRect().top - 20;
    if (h > 0) { list.style.maxHeight = h + 'px'; }
  }
}

// Closes the service status windows that this page opened.
var sdlOpenedWindows = {};
function closeHandler() {
  for (var id in sdlOpenedWindows) {
    if (sdlOpenedWindows[id] && !sdlOpenedWindows[id].closed) { sdlOpenedWindows[id].close(); }
  }
}

// Keeps the Tab key inside a shown pseudo dialog.
function handleTabKeyEvent(event) {
  var dlg = document.getElementById('ErrorPseudoDialog');
  if (event.keyCode === 9 && dlg && dlg.style.display !== 'none') {
    var button = dlg.getElementsByTagName('button')[0];
    if (button) { button.focus(); }
    event.preventDefault();
  }
}

// Asks before the page is closed or reloaded (not when the refresh button reloads it).
function displayWarningMessage(event, message) {
  if (sdlRefreshing) { return undefined; }
  event.returnValue = message;
  return message;
}

// Reloads the page to read the unit list again.
function refreshUnitList() {
  sdlRefreshing = true;
  window.location.reload();
}

// Returns false (no hyperlink action) when the click is on an element whose id starts with one of the prefixes.
function allowHyperlinkAction(event, prefixes) {
  var el = event.target || event.srcElement;
  for (; el && el.id !== undefined; el = el.parentNode) {
    for (var i = 0; i < prefixes.length; i++) {
      if (el.id && el.id.indexOf(prefixes[i]) === 0) { return false; }
    }
  }
  return true;
}

// Opens the service status dialog of a unit in its own window.
function openServiceStatusDialog(url, windowId, width, height) {
  sdlOpenedWindows[windowId] = window.open(url, windowId, 'width=' + width + ',height=' + height + ',resizable=yes');
}

// Hides a pseudo dialog and the blurred background.
function closePseudoDialog(id) {
  document.getElementById(id).style.display = 'none';
  var bg = document.getElementById('BodyBackGround');
  if (bg) { bg.style.display = 'none'; }
}
