/*
 * Reads inconsistencies back from a byte stream, one per call; each record is a line of
 * '#'-delimited fields ending in '\n'. lerLinha builds a line across 1024-byte refills of a shared
 * buffer, decoding each chunk as ISO-8859-1. lerInconsistencia then splits that line with
 * CamposLinha into the fields of an Inconsistencia, in a fixed order, and returns null once the
 * stream is exhausted.
 */
package lanrenor;

import br.gov.serpro.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.serpro.vepxml.validador.resultado.Inconsistencia;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class LeitorInconsistencias {
	
	/**
	 * Walks a line one field at a time, each field being the text between one '#' and the next;
	 * the literal text "null" stands for a null field.
	 */
	private class CamposLinha{
		private String linha;
		
		private int inicioCampo = 1;
		private int fimCampo = 0;
		private boolean fimLinhas = false;
		
		public CamposLinha(String linha){
			this.linha = linha;
		}
		
		public String proximoCampo(){
			if(fimLinhas){ return null; }
			
			// fimCampo starts at 0, so the first field begins at index 1, just after the leading
			// '#'; for "#7#E#" the calls return "7", then "E", then null.
			inicioCampo = fimCampo + 1;
			
			fimCampo = linha.indexOf('#', inicioCampo);
			
			// With no further '#' the line is exhausted, and every later call also returns null.
			if(fimCampo == -1){ 
				fimLinhas = true; 
				return null; 
				
			} else {
				String campo = linha.substring(inicioCampo, fimCampo);
				
				if(campo.equals("null")){
					return null;
				}
				
				return campo;
			}
			
		}
		
		public Long proximoCampoLong(){
			try{
				// Long.parseLong throws NumberFormatException for null as well as for non-numeric
				// text, so a missing, "null" or malformed field all yield null.
				return Long.parseLong(proximoCampo());
			} catch(NumberFormatException e){
				return null;
			}
		}
	}
	
	private InputStream fluxo;
	private byte[] buffer = new byte[1024];
	/**
	 * posicao is the next unread byte in buffer; tamanhoBuffer is how many bytes the last read
	 * filled, or -1 at end of stream.
	 */
	private int posicao = 0;
	private int tamanhoBuffer = 0;

	
	public LeitorInconsistencias(InputStream inconsistencias){
		this.fluxo = inconsistencias;
	}
	
	public Inconsistencia lerInconsistencia(){
		String linha = lerLinha();
				
		if(linha == null){ return null; }
		
		Inconsistencia inconsistencia = new Inconsistencia();
		
		// A line must be at least two characters long and start and end with '#'; a carriage
		// return before the '\n' stays in the line and fails this check.
		if(linha.length() <= 1 || linha.charAt(0) != '#' || linha.charAt(linha.length()-1) != '#'){
			throw FabricaExcecoes.criarExcecao("Erro ao restaurar a inconsistência.");
		}

		CamposLinha campos = new CamposLinha(linha);

		// Fields are read in this fixed order; fields missing from a short line come back null,
		// and the message parameters are set only when present.
		inconsistencia.setId(campos.proximoCampoLong());
		inconsistencia.setTipo(EnumTipoInconsistencia.get(campos.proximoCampo()));
		inconsistencia.setIdentificador(campos.proximoCampo());
		inconsistencia.setIdentificadorCampo(campos.proximoCampo());
		inconsistencia.setValorCampo(campos.proximoCampo());
		inconsistencia.setValorEsperado(campos.proximoCampo());
		inconsistencia.setNomeRegistro(campos.proximoCampo());
		inconsistencia.setValorRegistro(campos.proximoCampo());
		inconsistencia.setLinhaArquivo(campos.proximoCampoLong());
		inconsistencia.setIdRegistro(campos.proximoCampoLong());
		inconsistencia.setIdRegistroPai(campos.proximoCampoLong());
		String parametrosMensagem = campos.proximoCampo();
		if(parametrosMensagem != null){
			inconsistencia.setParametrosMensagemBanco(parametrosMensagem);
		}
		
		return inconsistencia;
	}
	
	private String lerLinha(){
		StringBuilder linhaInconsistencia = new StringBuilder();
		String s;
		boolean fimLinha = false;
		for(;;){
			// The buffer is refilled only once fully consumed, so bytes left after the previous
			// line are scanned first.
			if(posicao == tamanhoBuffer){
				preencherBuffer();
			}
			
			// End of stream gives null, which also discards any text gathered after the last '\n'.
			if(tamanhoBuffer < 0){
				return null;
			}
			
			//Procura pelo caractere \n de final de linha.
			for(int i = posicao; i < tamanhoBuffer; i++){
				if(buffer[i] == '\n'){
					//Converte de ISO-8859-1 para UTF-16 para ser exibido corretamente
					try {
						// ISO-8859-1 maps each byte to one character, so a line split across two
						// buffer fills decodes the same as if it were read whole.
						s = new String(buffer, posicao, i - posicao, "ISO8859-1");
					} catch (UnsupportedEncodingException e) {
						s = new String(buffer, posicao, i - posicao);
					}
					linhaInconsistencia.append(s);
					
					// The '\n' itself is skipped and is not part of the returned line.
					posicao = i + 1;
					fimLinha = true;
					break;
				}
			}
			
			if(fimLinha)
			{
				//Retorna a string formada abrangendo buffers previamente lidos.
				return linhaInconsistencia.toString();
			} else {
				//Se chegou ao fim do buffer sem encontrar o final de linha, adiciona todo o buffer 
				//na string e lê o buffer seguinte.
				try {
					s = new String(buffer, posicao, tamanhoBuffer - posicao, "ISO8859-1");
				} catch (UnsupportedEncodingException e) {
					s = new String(buffer, posicao, tamanhoBuffer - posicao);
				}
				linhaInconsistencia.append(s);

				preencherBuffer();
			}
		} 
	}
	
	private void preencherBuffer(){
		try {
			tamanhoBuffer = fluxo.read(buffer);
		} catch (IOException e) {
			// I/O errors surface as an exception from FabricaExcecoes, with the original exception
			// as cause.
			throw FabricaExcecoes.criarExcecaoComCausa("Erro ao restaurar as inconsistências.", e);
		}
		posicao = 0;
	}
}
