function setShown(divId, buttonId, shown) {
  var div = document.getElementById(divId);
  var button = document.getElementById(buttonId);
  if (div) { div.style.display = shown ? "" : "none"; }
  if (button) { button.value = shown ? "Hide Steps" : "Show Steps"; }
}
function toggleDiv(divId, buttonId) {
  var div = document.getElementById(divId);
  setShown(divId, buttonId, div && div.style.display == "none");
}
function showDiv(divId, buttonId) { setShown(divId, buttonId, true); }
function callOnLoad(divId, buttonId) { setShown(divId, buttonId, true); }
function toggleAppendixDiv(divId, buttonId) {
  var div = document.getElementById(divId);
  var shown = div && div.style.display == "none";
  if (div) { div.style.display = shown ? "" : "none"; }
  var button = document.getElementById(buttonId);
  if (button) { button.value = shown ? "Hide" : "Show"; }
}
