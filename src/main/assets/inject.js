(function() {
  if (window.{{HIDDEN_FLAG}} || !document.documentElement) {
    return;
  }
  window.{{HIDDEN_FLAG}} = true;
  var selectors = JSON.parse({{BRIDGE}}.getElemhideSelectors());
  {{DEBUG}}console.log('abp: ' + selectors.length + ' element hiding selectors');
  {{HIDE}}
})();
